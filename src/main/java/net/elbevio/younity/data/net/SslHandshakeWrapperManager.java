/*
 * Holds one SslHandshakeWrapper for the process, built with a CustomHostnameVerifier given the
 * platform default verifier and a HostnameCacheManager over the cloud device repository. The write
 * side of a read-write lock serialises code using the wrapper against changes to its self-signed
 * certificate data. Callers bracket their use with lockExclusive and unlockExclusive, and
 * updateSelfSignedCertData takes the same lock.
 */
package net.elbevio.younity.data.net;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.net.model.CustomHostnameVerifier;
import net.elbevio.younity.data.net.model.SelfSignedCertData;
import net.elbevio.younity.data.net.model.SslHandshakeWrapper;
import net.elbevio.younity.data.repository.CloudDeviceDataRepository;
import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;

public class SslHandshakeWrapperManager {

    private static SslHandshakeWrapperManager instance;

    private SslHandshakeWrapper sslHandshakeWrapper;
    private ReadWriteLock readWriteLock;

    private SslHandshakeWrapperManager() {
        // Only the write side of this lock is taken by this class's methods.
        readWriteLock = new ReentrantReadWriteLock();
        // Building the manager reads the data store factory from YounityApplication, so the first
        // getInstance call depends on it being available.
        DataStoreFactory dataStoreFactory = YounityApplication.getDataStoreFactory();
        CloudDeviceRepository cloudDeviceRepository = CloudDeviceDataRepository.getInstance(dataStoreFactory);
        HostnameCacheManager hostnameCacheManager = new HostnameCacheManager(cloudDeviceRepository);
        // The verifier object current at construction is kept; a later change of the platform
        // default does not reach this wrapper.
        HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        CustomHostnameVerifier customHostnameVerifier = new CustomHostnameVerifier(defaultHostnameVerifier, hostnameCacheManager);
        sslHandshakeWrapper = new SslHandshakeWrapper(customHostnameVerifier);
    }

    public static SslHandshakeWrapperManager getInstance() {
        // Created on the first call and reused by every later one.
        if (instance == null) {
            instance = new SslHandshakeWrapperManager();
        }

        return instance;
    }

    /**
     * Takes the exclusive write lock, so holders exclude each other and also
     * updateSelfSignedCertData. Every call must be paired with unlockExclusive.
     */
    public void lockExclusive() {
        readWriteLock.writeLock().lock();
    }

    public void unlockExclusive() {
        // ReentrantReadWriteLock throws IllegalMonitorStateException here if the calling thread
        // does not hold the write lock.
        readWriteLock.writeLock().unlock();
    }

    /**
     * Returns the wrapper without locking; callers hold lockExclusive to avoid seeing a
     * certificate update in progress.
     */
    public SslHandshakeWrapper getSslHandshakeWrapper() {
        return sslHandshakeWrapper;
    }

    public void updateSelfSignedCertData(SelfSignedCertData selfSignedCertData)
            throws CertificateException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IOException {

        // The write lock is reentrant, so a thread already inside lockExclusive can update without
        // deadlocking.
        readWriteLock.writeLock().lock();
        try {
            sslHandshakeWrapper.updateSelfSignedCertData(selfSignedCertData);
        } finally {
            readWriteLock.writeLock().unlock();
        }
    }
}
