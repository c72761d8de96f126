/*
 * Bundles the four domain repositories (account, cloud device, metadata and download) into one
 * injectable object, so a consumer can take all of them through a single constructor parameter
 * instead of four.
 */
package net.elbevio.younity.data.repository;

import javax.inject.Inject;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public class RepositoryHolder
{
    public final MyDeviceAccountRepository accountRepository;

    public final CloudDeviceRepository cloudDeviceRepository;

    public final MetaDataRepository metaDataRepository;

    public final DownloadRepository downloadRepository;

    /**
     * The injector supplies each repository; every public final field is set exactly once from its
     * matching parameter, so the assignment order has no effect.
     */
    @Inject
    public RepositoryHolder(final MyDeviceAccountRepository accountRepository,
                            final CloudDeviceRepository cloudDeviceRepository,
                            final MetaDataRepository metaDataRepository,
                            final DownloadRepository downloadRepository)
    {
        this.cloudDeviceRepository = cloudDeviceRepository;
        this.metaDataRepository = metaDataRepository;
        this.accountRepository = accountRepository;
        this.downloadRepository = downloadRepository;
    }
}
