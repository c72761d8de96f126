/*
 * Base for use cases that need the metadata, download, account and cloud-device repositories. It
 * only stores them and builds a supplemental-data initializer, leaving execution to
 * AbstractUseCase.
 */
package net.elbevio.younity.domain.abstract_use_case;

import net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data.SupplementalDataInitializer;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public abstract class YounifiedResultSetAbstractUseCase extends AbstractUseCase {

    protected MetaDataRepository metaDataRepository;
    protected DownloadRepository downloadRepository;
    protected MyDeviceAccountRepository accountRepository;
    protected CloudDeviceRepository cloudDeviceRepository;

    /**
     * Unlike the other use case bases, this one checks no argument for null, so a null repository
     * is stored as it is.
     */
    public YounifiedResultSetAbstractUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository,
                                             MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository) {
        this.metaDataRepository = metaDataRepository;
        this.downloadRepository = downloadRepository;
        this.accountRepository = accountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
    }

    /**
     * Builds a new initializer on every call from the account, cloud-device and download
     * repositories; the metadata repository is not passed in.
     */
    protected SupplementalDataInitializer getDefaultSupplementalDataInitializer() {
        return new SupplementalDataInitializer(accountRepository, cloudDeviceRepository, downloadRepository);
    }
}
