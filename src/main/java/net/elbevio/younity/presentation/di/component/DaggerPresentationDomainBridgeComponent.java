/*
 * Connects the app's Android screens, services and helpers to its domain use cases and data
 * repositories, as a Dagger component. The private constructor builds the whole graph of Provider
 * and MembersInjector objects once. After that, each public method either returns a use case from
 * its Provider or fills the injected fields of a fragment, activity, service or helper. Two leaf
 * values, the Application and the greenDAO DaoSession, come from the parent ApplicationComponent
 * held by the Builder; every other object is derived from them and from the DataRepositoryModule
 * and MiscModelModule instances. initialize must run before initialize1, and inside each one a
 * provider field has to be assigned before any later create call receives it.
 */
package net.elbevio.younity.presentation.di.component;

import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import greendao.DaoSession;

import javax.inject.Provider;

import net.elbevio.younity.DeviceCloudPollingService;
import net.elbevio.younity.DeviceCloudPollingService_MembersInjector;
import net.elbevio.younity.DownloadManagerService;
import net.elbevio.younity.DownloadManagerService_MembersInjector;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.repository.RepositoryHolder;
import net.elbevio.younity.data.repository.RepositoryHolder_Factory;
import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.data.repository.datasource.DataStoreFactory_Factory;
import net.elbevio.younity.data.repository.datasource.DataStoreInspector;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.domain.use_case.devices.CheckForDeviceUpdateUseCase;
import net.elbevio.younity.domain.use_case.devices.CheckForDeviceUpdateUseCase_Factory;
import net.elbevio.younity.domain.use_case.devices.DeregisterDeviceUseCase;
import net.elbevio.younity.domain.use_case.devices.DeregisterDeviceUseCase_Factory;
import net.elbevio.younity.domain.use_case.devices.GetAvailabilityMapUseCase;
import net.elbevio.younity.domain.use_case.devices.GetAvailabilityMapUseCase_Factory;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCase;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCase_Factory;
import net.elbevio.younity.domain.use_case.download.DeleteDownloadUseCase;
import net.elbevio.younity.domain.use_case.download.DeleteDownloadUseCase_Factory;
import net.elbevio.younity.domain.use_case.download.DeletePendingDownloadsUseCase;
import net.elbevio.younity.domain.use_case.download.DeletePendingDownloadsUseCase_Factory;
import net.elbevio.younity.domain.use_case.download.DownloadFileForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadFileForViewingUseCase_Factory;
import net.elbevio.younity.domain.use_case.download.DownloadFileUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadFileUseCase_Factory;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemForViewingUseCase_Factory;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemUseCase_Factory;
import net.elbevio.younity.domain.use_case.download.GetUniqueIdToDownloadInfoMapUseCase;
import net.elbevio.younity.domain.use_case.download.GetUniqueIdToDownloadInfoMapUseCase_Factory;
import net.elbevio.younity.domain.use_case.download.StopAllCurrentDownloadsUseCase;
import net.elbevio.younity.domain.use_case.download.StopAllCurrentDownloadsUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesByParentPathHashUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesByParentPathHashUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesForHomelessMountsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesForHomelessMountsUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetParentlessHomeFoldersUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetParentlessHomeFoldersUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetVolumesWithHomelessMountsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetVolumesWithHomelessMountsUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetAlbumArtForSongIdUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetAlbumArtForSongIdUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFileSortedSetUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFileSortedSetUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFilesInPlaylistUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFilesInPlaylistUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPlaylistsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPlaylistsUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPodcastsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPodcastsUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetGoProPhotosUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetGoProPhotosUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSetForIdsUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathWithCountsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathWithCountsUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoSuitesUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoSuitesUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotosAndPhotoFoldersInPathUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotosAndPhotoFoldersInPathUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetRecentPhotosUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetRecentPhotosUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.search.GetGlobalSearchResultsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.search.GetGlobalSearchResultsUseCase_Factory;
import net.elbevio.younity.domain.use_case.file_browsing.videos.GetVideosByCategoryUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.videos.GetVideosByCategoryUseCase_Factory;
import net.elbevio.younity.domain.use_case.invite.GetInviteLinkUseCase;
import net.elbevio.younity.domain.use_case.invite.GetInviteLinkUseCase_Factory;
import net.elbevio.younity.domain.use_case.invite.UpdateInviteLinkUseCase;
import net.elbevio.younity.domain.use_case.invite.UpdateInviteLinkUseCase_Factory;
import net.elbevio.younity.domain.use_case.login.CreateAccountUseCase;
import net.elbevio.younity.domain.use_case.login.CreateAccountUseCase_Factory;
import net.elbevio.younity.domain.use_case.login.CreateAccountViaSocialMediaUseCase;
import net.elbevio.younity.domain.use_case.login.CreateAccountViaSocialMediaUseCase_Factory;
import net.elbevio.younity.domain.use_case.login.GetActiveLoginMethodsUseCase;
import net.elbevio.younity.domain.use_case.login.GetActiveLoginMethodsUseCase_Factory;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCase;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCase_Factory;
import net.elbevio.younity.domain.use_case.meta_data.GetDeepMetaDataUseCase;
import net.elbevio.younity.domain.use_case.meta_data.GetDeepMetaDataUseCase_Factory;
import net.elbevio.younity.domain.use_case.meta_data.GetDigestMetaDataUseCase;
import net.elbevio.younity.domain.use_case.meta_data.GetDigestMetaDataUseCase_Factory;
import net.elbevio.younity.domain.use_case.music.GetMusicQueueForIdsUseCase;
import net.elbevio.younity.domain.use_case.music.GetMusicQueueForIdsUseCase_Factory;
import net.elbevio.younity.domain.use_case.music.GetStreamingAudioUriUseCase;
import net.elbevio.younity.domain.use_case.music.GetStreamingAudioUriUseCase_Factory;
import net.elbevio.younity.domain.use_case.paywall.CheckSubmissionStatusUseCase;
import net.elbevio.younity.domain.use_case.paywall.CheckSubmissionStatusUseCase_Factory;
import net.elbevio.younity.domain.use_case.paywall.GetAccountStatusUseCase;
import net.elbevio.younity.domain.use_case.paywall.GetAccountStatusUseCase_Factory;
import net.elbevio.younity.domain.use_case.paywall.GetPaywallFeatureSetUseCase;
import net.elbevio.younity.domain.use_case.paywall.GetPaywallFeatureSetUseCase_Factory;
import net.elbevio.younity.domain.use_case.paywall.SubmitPurchaseTokenUseCase;
import net.elbevio.younity.domain.use_case.paywall.SubmitPurchaseTokenUseCase_Factory;
import net.elbevio.younity.domain.use_case.polling.GetDeviceCloudUpdatesUseCase;
import net.elbevio.younity.domain.use_case.polling.GetDeviceCloudUpdatesUseCase_Factory;
import net.elbevio.younity.domain.use_case.polling.GetVolumeInfoForDeviceUseCase;
import net.elbevio.younity.domain.use_case.polling.GetVolumeInfoForDeviceUseCase_Factory;
import net.elbevio.younity.domain.use_case.polling.MyDeviceCheckInUseCase;
import net.elbevio.younity.domain.use_case.polling.MyDeviceCheckInUseCase_Factory;
import net.elbevio.younity.domain.use_case.polling.TestCloudDeviceAvailabilityUseCase;
import net.elbevio.younity.domain.use_case.polling.TestCloudDeviceAvailabilityUseCase_Factory;
import net.elbevio.younity.domain.use_case.polling.UpdateNetworkDiscoveredLanAddressesUseCase;
import net.elbevio.younity.domain.use_case.polling.UpdateNetworkDiscoveredLanAddressesUseCase_Factory;
import net.elbevio.younity.domain.use_case.polling.UpdateVolumeMetaDataUseCase;
import net.elbevio.younity.domain.use_case.polling.UpdateVolumeMetaDataUseCase_Factory;
import net.elbevio.younity.domain.use_case.settings.GetDeviceAccountInfoUseCase;
import net.elbevio.younity.domain.use_case.settings.GetDeviceAccountInfoUseCase_Factory;
import net.elbevio.younity.domain.use_case.settings.GetDiskUsageUseCase;
import net.elbevio.younity.domain.use_case.settings.GetDiskUsageUseCase_Factory;
import net.elbevio.younity.domain.use_case.settings.GetUserDataUseCase;
import net.elbevio.younity.domain.use_case.settings.GetUserDataUseCase_Factory;
import net.elbevio.younity.domain.use_case.settings.ResetPasswordUseCase;
import net.elbevio.younity.domain.use_case.settings.ResetPasswordUseCase_Factory;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase_Factory;
import net.elbevio.younity.domain.use_case.settings.SetNewUserNameUseCase;
import net.elbevio.younity.domain.use_case.settings.SetNewUserNameUseCase_Factory;
import net.elbevio.younity.domain.use_case.settings.SetNewUserPasswordUseCase;
import net.elbevio.younity.domain.use_case.settings.SetNewUserPasswordUseCase_Factory;
import net.elbevio.younity.domain.use_case.videos.GetStreamingVideoUrlUseCase;
import net.elbevio.younity.domain.use_case.videos.GetStreamingVideoUrlUseCase_Factory;
import net.elbevio.younity.domain.use_case.videos.StopVideoSessionUseCase;
import net.elbevio.younity.domain.use_case.videos.StopVideoSessionUseCase_Factory;
import net.elbevio.younity.domain.use_case.workflow.DeviceAvailabilityWorkflow;
import net.elbevio.younity.domain.use_case.workflow.DeviceAvailabilityWorkflow_Factory;
import net.elbevio.younity.domain.use_case.workflow.DeviceDataWorkflow;
import net.elbevio.younity.domain.use_case.workflow.DeviceDataWorkflow_Factory;
import net.elbevio.younity.error.notification_managers.LoginKickManager;
import net.elbevio.younity.error.notification_managers.LoginKickManager_MembersInjector;
import net.elbevio.younity.presentation.di.module.DataRepositoryModule;
import net.elbevio.younity.presentation.di.module.DataRepositoryModule_ProvidesApiClientBuilderFactory;
import net.elbevio.younity.presentation.di.module.DataRepositoryModule_ProvidesCloudDeviceDataRepositoryFactory;
import net.elbevio.younity.presentation.di.module.DataRepositoryModule_ProvidesDataStoreInspectorFactory;
import net.elbevio.younity.presentation.di.module.DataRepositoryModule_ProvidesDeviceAccountDataRepositoryFactory;
import net.elbevio.younity.presentation.di.module.DataRepositoryModule_ProvidesDownloadRepositoryFactory;
import net.elbevio.younity.presentation.di.module.DataRepositoryModule_ProvidesMetaDataRepositoryFactory;
import net.elbevio.younity.presentation.di.module.MiscModelModule;
import net.elbevio.younity.presentation.di.module.MiscModelModule_ProvideDeviceSpecFactory;
import net.elbevio.younity.presentation.di.module.ThreadModule;
import net.elbevio.younity.presentation.model.DeviceSpec;
import net.elbevio.younity.presentation.service.media.MediaNotificationManager;
import net.elbevio.younity.presentation.service.media.MediaNotificationManager_MembersInjector;
import net.elbevio.younity.presentation.service.media.MediaProvider;
import net.elbevio.younity.presentation.service.media.MediaProvider_Factory;
import net.elbevio.younity.presentation.service.media.MediaService;
import net.elbevio.younity.presentation.service.media.MediaService_MembersInjector;
import net.elbevio.younity.presentation.service.media.playback.ExoPlayerMusicPlayback;
import net.elbevio.younity.presentation.service.media.playback.ExoPlayerMusicPlayback_MembersInjector;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.service.update.DataUpdateService_MembersInjector;
import net.elbevio.younity.presentation.view.activity.BaseNavigationActivity;
import net.elbevio.younity.presentation.view.activity.BaseNavigationActivity_MembersInjector;
import net.elbevio.younity.presentation.view.activity.BaseSubscriptionActivity;
import net.elbevio.younity.presentation.view.activity.BaseSubscriptionActivity_MembersInjector;
import net.elbevio.younity.presentation.view.activity.VideoPlayerActivity;
import net.elbevio.younity.presentation.view.activity.VideoPlayerActivity_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.BaseBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.BaseFragment;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.ReloginFragment;
import net.elbevio.younity.presentation.view.fragment.ReloginFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.RequiredYounityFragment;
import net.elbevio.younity.presentation.view.fragment.RequiredYounityFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.SearchFragment;
import net.elbevio.younity.presentation.view.fragment.SearchFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.StartupFragment;
import net.elbevio.younity.presentation.view.fragment.StartupFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.VerificationFragment;
import net.elbevio.younity.presentation.view.fragment.VerificationFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.YounifiedBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.YounifiedBrowserFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.file_browsing.FileBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.file_browsing.FileBrowserFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.file_browsing.FileCategoryFragment;
import net.elbevio.younity.presentation.view.fragment.file_browsing.FileCategoryFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.music_browsing.AlbumSongsBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.AlbumSongsBrowserFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.music_browsing.MusicBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.MusicBrowserFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.CurrentlyPlayingFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.CurrentlyPlayingFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicQueueFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicQueueFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.music_browsing.playlist.PlaylistBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.playlist.PlaylistBrowserFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.music_browsing.playlist.PlaylistSongsBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.playlist.PlaylistSongsBrowserFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.ApplePhotoCategoriesFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.ApplePhotoCategoriesFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.ApplePhotoLibraryFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.ApplePhotoLibraryFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.GenericPhotoBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.GenericPhotoBrowserFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.GoProBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.GoProBrowserFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.LightroomCategoriesFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.LightroomCategoriesFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoBrowserFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoCategoriesFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoCategoriesFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoViewerFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoViewerFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.RecentPhotosFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.RecentPhotosFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.settings.DeveloperDetailsFragment;
import net.elbevio.younity.presentation.view.fragment.settings.DeveloperDetailsFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.settings.DeviceDetailsFragment;
import net.elbevio.younity.presentation.view.fragment.settings.DeviceDetailsFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsFragment;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsFragment_MembersInjector;
import net.elbevio.younity.presentation.view.fragment.video_browsing.VideoBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.video_browsing.VideoBrowserFragment_MembersInjector;
import net.elbevio.younity.presentation.view.utils.AppStartupManager;
import net.elbevio.younity.presentation.view.utils.AppStartupManager_MembersInjector;

/**
 * Implements every method of PresentationDomainBridgeComponent. The constructor is private, so the
 * only way to get an instance is builder().build(), which rejects a Builder that has no
 * ApplicationComponent set.
 */
public final class DaggerPresentationDomainBridgeComponent implements PresentationDomainBridgeComponent {
  /**
   * Root of the data side of the graph. The four repository providers and the DataStoreInspector
   * provider all take this provider, and it in turn needs the Application context and the
   * DaoSession. Any change to how data stores are created therefore reaches every repository at
   * once.
   */
  private Provider<DataStoreFactory> dataStoreFactoryProvider;

  /**
   * Device-account repository provider from DataRepositoryModule. A large share of the use case
   * providers take it, so it is the most widely shared dependency in this file. Whether repeated
   * get() calls return one shared repository or new ones depends on the module method, since no
   * caching wrapper is added here.
   */
  private Provider<MyDeviceAccountRepository> providesDeviceAccountDataRepositoryProvider;

  private Provider<GetActiveLoginMethodsUseCase> getActiveLoginMethodsUseCaseProvider;

  /**
   * DataRepositoryModule builds this ApiClientBuilder provider from no other provider. It is
   * passed to use cases such as account creation, login, check-in, password changes, invite links
   * and purchase-token submission.
   */
  private Provider<ApiClientBuilder> providesApiClientBuilderProvider;

  /**
   * Built by MiscModelModule from the Application context. Only the three account-entry use cases
   * take it: CreateAccount, CreateAccountViaSocialMedia and LoginAccountToYounity.
   */
  private Provider<DeviceSpec> provideDeviceSpecProvider;

  private Provider<CreateAccountUseCase> createAccountUseCaseProvider;

  private Provider<CreateAccountViaSocialMediaUseCase> createAccountViaSocialMediaUseCaseProvider;

  private Provider<LoginAccountToYounityUseCase> loginAccountToYounityUseCaseProvider;

  private Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider;

  private Provider<MyDeviceCheckInUseCase> myDeviceCheckInUseCaseProvider;

  /**
   * Cloud-device repository provider, built from the same DataStoreFactory provider as the account
   * repository, so both repositories come from one factory configuration.
   */
  private Provider<CloudDeviceRepository> providesCloudDeviceDataRepositoryProvider;

  /**
   * Metadata repository provider. The four-repository browsing use cases (videos by category,
   * music sets, podcasts, playlists, files, photos, global search) each receive it first, then the
   * download, account and cloud-device repositories, in that order.
   */
  private Provider<MetaDataRepository> providesMetaDataRepositoryProvider;

  private Provider<GetDeviceCloudUpdatesUseCase> getDeviceCloudUpdatesUseCaseProvider;

  private Provider<TestCloudDeviceAvailabilityUseCase> testCloudDeviceAvailabilityUseCaseProvider;

  private Provider<GetVolumeInfoForDeviceUseCase> getVolumeInfoForDeviceUseCaseProvider;

  /**
   * Download repository provider. The delete-download, delete-pending, download-info-map and
   * stop-all use cases take it as their only dependency.
   */
  private Provider<DownloadRepository> providesDownloadRepositoryProvider;

  private Provider<UpdateVolumeMetaDataUseCase> updateVolumeMetaDataUseCaseProvider;

  private Provider<GetDeepMetaDataUseCase> getDeepMetaDataUseCaseProvider;

  private Provider<GetDigestMetaDataUseCase> getDigestMetaDataUseCaseProvider;

  private Provider<GetAvailabilityMapUseCase> getAvailabilityMapUseCaseProvider;

  private Provider<UpdateNetworkDiscoveredLanAddressesUseCase> updateNetworkDiscoveredLanAddressesUseCaseProvider;

  private Provider<CheckForDeviceUpdateUseCase> checkForDeviceUpdateUseCaseProvider;

  private Provider<GetStreamingVideoUrlUseCase> getStreamingVideoUrlUseCaseProvider;

  private Provider<GetVideosByCategoryUseCase> getVideosByCategoryUseCaseProvider;

  private Provider<GetMusicFileSortedSetUseCase> getMusicFileSortedSetUseCaseProvider;

  private Provider<GetPodcastsUseCase> getPodcastsUseCaseProvider;

  private Provider<GetPlaylistsUseCase> getPlaylistsUseCaseProvider;

  private Provider<GetMusicFilesInPlaylistUseCase> getMusicFilesInPlaylistUseCaseProvider;

  private Provider<GetStreamingAudioUriUseCase> getStreamingAudioUriUseCaseProvider;

  private Provider<GetAlbumArtForSongIdUseCase> getAlbumArtForSongIdUseCaseProvider;

  private Provider<GetMusicQueueForIdsUseCase> getMusicQueueForIdsUseCaseProvider;

  private Provider<GetUserDataUseCase> getUserDataUseCaseProvider;

  /**
   * Reached only through GetDiskUsageUseCase. It is built from the same DataStoreFactory provider
   * as the repositories.
   */
  private Provider<DataStoreInspector> providesDataStoreInspectorProvider;

  private Provider<GetDiskUsageUseCase> getDiskUsageUseCaseProvider;

  private Provider<SendTicketWithLogsUseCase> sendTicketWithLogsUseCaseProvider;

  private Provider<GetDeviceAccountInfoUseCase> getDeviceAccountInfoUseCaseProvider;

  private Provider<GetCloudDeviceSummaryUseCase> getCloudDeviceSummaryUseCaseProvider;

  private Provider<DeregisterDeviceUseCase> deregisterDeviceUseCaseProvider;

  private Provider<SetNewUserNameUseCase> setNewUserNameUseCaseProvider;

  private Provider<SetNewUserPasswordUseCase> setNewUserPasswordUseCaseProvider;

  private Provider<GetParentlessHomeFoldersUseCase> getParentlessHomeFoldersUseCaseProvider;

  private Provider<GetVolumesWithHomelessMountsUseCase> getVolumesWithHomelessMountsUseCaseProvider;

  private Provider<GetFilesByParentPathHashUseCase> getFilesByParentPathHashUseCaseProvider;

  private Provider<GetFileSetForIdsUseCase> getFileSetForIdsUseCaseProvider;

  private Provider<GetFilesForHomelessMountsUseCase> getFilesForHomelessMountsUseCaseProvider;

  private Provider<GetPhotoSuitesUseCase> getPhotoSuitesUseCaseProvider;

  private Provider<GetPhotoItemSuitePathUseCase> getPhotoItemSuitePathUseCaseProvider;

  private Provider<GetPhotosAndPhotoFoldersInPathUseCase> getPhotosAndPhotoFoldersInPathUseCaseProvider;

  private Provider<GetGoProPhotosUseCase> getGoProPhotosUseCaseProvider;

  private Provider<GetRecentPhotosUseCase> getRecentPhotosUseCaseProvider;

  private Provider<GetPhotoItemSuitePathWithCountsUseCase> getPhotoItemSuitePathWithCountsUseCaseProvider;

  private Provider<GetPhotoItemSetForIdsUseCase> getPhotoItemSetForIdsUseCaseProvider;

  private Provider<DownloadFileUseCase> downloadFileUseCaseProvider;

  private Provider<DeletePendingDownloadsUseCase> deletePendingDownloadsUseCaseProvider;

  private Provider<GetUniqueIdToDownloadInfoMapUseCase> getUniqueIdToDownloadInfoMapUseCaseProvider;

  private Provider<DeleteDownloadUseCase> deleteDownloadUseCaseProvider;

  private Provider<DownloadPhotoItemUseCase> downloadPhotoItemUseCaseProvider;

  private Provider<DownloadFileForViewingUseCase> downloadFileForViewingUseCaseProvider;

  private Provider<DownloadPhotoItemForViewingUseCase> downloadPhotoItemForViewingUseCaseProvider;

  private Provider<StopAllCurrentDownloadsUseCase> stopAllCurrentDownloadsUseCaseProvider;

  private Provider<GetGlobalSearchResultsUseCase> getGlobalSearchResultsUseCaseProvider;

  private Provider<SubmitPurchaseTokenUseCase> submitPurchaseTokenUseCaseProvider;

  private Provider<CheckSubmissionStatusUseCase> checkSubmissionStatusUseCaseProvider;

  private Provider<GetAccountStatusUseCase> getAccountStatusUseCaseProvider;

  private Provider<GetPaywallFeatureSetUseCase> getPaywallFeatureSetUseCaseProvider;

  private Provider<StopVideoSessionUseCase> stopVideoSessionUseCaseProvider;

  /**
   * Provider for MediaProvider. This component both returns it through an accessor and injects it
   * into MediaService.
   */
  private Provider<MediaProvider> mediaProvider;

  /**
   * This field and daoSessionProvider are anonymous Factory objects. They read the parent
   * ApplicationComponent each time get() is called, instead of copying its value when the
   * component is built.
   */
  private Provider<Application> applicationContextProvider;

  private Provider<DaoSession> daoSessionProvider;

  /**
   * Head of the fragment injector chain; it sets the paywall feature-set use case. BaseFragment,
   * BaseBrowserFragment and CategoryBrowserFragment reuse it through delegation, so every fragment
   * injected through those bases also receives that use case.
   */
  private MembersInjector<RequiredYounityFragment> requiredYounityFragmentMembersInjector;

  /**
   * BaseFragment's injector is only a delegate to the RequiredYounityFragment injector, so it adds
   * no fields of its own.
   */
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;

  private MembersInjector<StartupFragment> startupFragmentMembersInjector;

  private MembersInjector<ReloginFragment> reloginFragmentMembersInjector;

  private MembersInjector<VerificationFragment> verificationFragmentMembersInjector;

  private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

  private MembersInjector<DeviceDetailsFragment> deviceDetailsFragmentMembersInjector;

  private MembersInjector<DeveloperDetailsFragment> developerDetailsFragmentMembersInjector;

  private MembersInjector<MusicQueueFragment> musicQueueFragmentMembersInjector;

  /**
   * Pure delegate to the BaseFragment injector, and so in the end to the RequiredYounityFragment
   * one. It sits between BaseFragment and the LocalDownloadManaging, Category and Playlist browser
   * injectors.
   */
  private MembersInjector<BaseBrowserFragment> baseBrowserFragmentMembersInjector;

  /**
   * Middle link for most browser fragments. It adds the two for-viewing download use cases and the
   * download-info map on top of the BaseBrowserFragment chain. Eleven other injectors take it as
   * their supertype injector.
   */
  private MembersInjector<LocalDownloadManagingFragment> localDownloadManagingFragmentMembersInjector;

  private MembersInjector<VideoBrowserFragment> videoBrowserFragmentMembersInjector;

  private MembersInjector<MusicBrowserFragment> musicBrowserFragmentMembersInjector;

  private MembersInjector<PhotoBrowserFragment> photoBrowserFragmentMembersInjector;

  private MembersInjector<FileBrowserFragment> fileBrowserFragmentMembersInjector;

  /**
   * Pure delegate to the BaseBrowserFragment injector. Five category-style injectors build on it:
   * file categories, photo categories, Lightroom categories, Apple photo categories and Apple
   * photo library.
   */
  private MembersInjector<CategoryBrowserFragment> categoryBrowserFragmentMembersInjector;

  private MembersInjector<FileCategoryFragment> fileCategoryFragmentMembersInjector;

  private MembersInjector<YounifiedBrowserFragment> younifiedBrowserFragmentMembersInjector;

  private MembersInjector<PlaylistBrowserFragment> playlistBrowserFragmentMembersInjector;

  private MembersInjector<PlaylistSongsBrowserFragment> playlistSongsBrowserFragmentMembersInjector;

  private MembersInjector<AlbumSongsBrowserFragment> albumSongsBrowserFragmentMembersInjector;

  private MembersInjector<PhotoCategoriesFragment> photoCategoriesFragmentMembersInjector;

  private MembersInjector<LightroomCategoriesFragment> lightroomCategoriesFragmentMembersInjector;

  private MembersInjector<GenericPhotoBrowserFragment> genericPhotoBrowserFragmentMembersInjector;

  private MembersInjector<GoProBrowserFragment> goProBrowserFragmentMembersInjector;

  private MembersInjector<PhotoViewerFragment> photoViewerFragmentMembersInjector;

  /**
   * Like RequiredYounityFragment's own injector, this one starts from a no-op injector for the
   * support Fragment. A CurrentlyPlayingFragment therefore gets only the album-art use case and
   * not the paywall feature set.
   */
  private MembersInjector<CurrentlyPlayingFragment> currentlyPlayingFragmentMembersInjector;

  private MembersInjector<SearchFragment> searchFragmentMembersInjector;

  private MembersInjector<ExoPlayerMusicPlayback> exoPlayerMusicPlaybackMembersInjector;

  private MembersInjector<MediaNotificationManager> mediaNotificationManagerMembersInjector;

  private MembersInjector<RecentPhotosFragment> recentPhotosFragmentMembersInjector;

  private MembersInjector<ApplePhotoCategoriesFragment> applePhotoCategoriesFragmentMembersInjector;

  private MembersInjector<ApplePhotoLibraryFragment> applePhotoLibraryFragmentMembersInjector;

  private MembersInjector<VideoPlayerActivity> videoPlayerActivityMembersInjector;

  private MembersInjector<LoginKickManager> loginKickManagerMembersInjector;

  private MembersInjector<AppStartupManager> appStartupManagerMembersInjector;

  private MembersInjector<BaseSubscriptionActivity> baseSubscriptionActivityMembersInjector;

  private Provider<GetInviteLinkUseCase> getInviteLinkUseCaseProvider;

  private MembersInjector<BaseNavigationActivity> baseNavigationActivityMembersInjector;

  /**
   * Bundles the four repository providers into one object. Only LoginKickManager's injector uses
   * it.
   */
  private Provider<RepositoryHolder> repositoryHolderProvider;

  private Provider<UpdateInviteLinkUseCase> updateInviteLinkUseCaseProvider;

  /**
   * This field and deviceAvailabilityWorkflowProvider are assigned in initialize1. Only the
   * DeviceCloudPollingService injector uses them; no accessor method returns them.
   */
  private Provider<DeviceDataWorkflow> deviceDataWorkflowProvider;

  private Provider<DeviceAvailabilityWorkflow> deviceAvailabilityWorkflowProvider;

  private MembersInjector<DeviceCloudPollingService> deviceCloudPollingServiceMembersInjector;

  private MembersInjector<DownloadManagerService> downloadManagerServiceMembersInjector;

  private MembersInjector<MediaService> mediaServiceMembersInjector;

  private MembersInjector<DataUpdateService> dataUpdateServiceMembersInjector;

  /**
   * Builds the full graph eagerly. No use case or repository is created here, only the providers
   * and injectors that will create them on demand.
   */
  private DaggerPresentationDomainBridgeComponent(Builder builder) {  
    // This check runs only when Java assertions are enabled. Without them, a null builder fails
    // with a NullPointerException at the first builder.dataRepositoryModule read in initialize.
    assert builder != null;
    initialize(builder);
    // Has to follow initialize, because every create call in initialize1 reads provider fields
    // assigned there. Run in the other order, those calls would receive null fields.
    initialize1(builder);
  }

  /**
   * Returns an empty Builder. Modules left unset get default instances in build(), but
   * applicationComponent has to be supplied first.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Assigns the leaf providers, then the repositories, the use cases and finally the members
   * injectors. Each create call captures the provider references it is given at that moment, so
   * moving a line above the assignment of a provider it reads would wire in null.
   */
  private void initialize(final Builder builder) {  
    // Delegates to the parent component's applicationContext() on each get(). The Application
    // instance itself is never stored in this component.
    this.applicationContextProvider = new Factory<Application>(){
      @Override
      public Application get() {    
        Application provided = builder.applicationComponent.applicationContext();
        // The parent method is not @Nullable, so a null result is turned into an immediate
        // NullPointerException here. Otherwise the null would be passed on into DataStoreFactory,
        // DeviceSpec or GetDeviceAccountInfoUseCase.
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Same pattern as the Application provider, for the greenDAO session. It is read only by the
    // DataStoreFactory provider created next.
    this.daoSessionProvider = new Factory<DaoSession>(){
      @Override
      public DaoSession get() {    
        DaoSession provided = builder.applicationComponent.daoSession();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Needs both leaf providers. Because only providers are passed, neither the Application nor
    // the DaoSession is fetched until a DataStoreFactory is first requested.
    this.dataStoreFactoryProvider = DataStoreFactory_Factory.create(this.applicationContextProvider, this.daoSessionProvider);
    // Account repository, built by the module from the DataStoreFactory provider; the module
    // instance passed in is the one held by the Builder.
    this.providesDeviceAccountDataRepositoryProvider = DataRepositoryModule_ProvidesDeviceAccountDataRepositoryFactory.create(builder.dataRepositoryModule, this.dataStoreFactoryProvider);
    // Every use case factory in this method receives MembersInjectors.noOp() for its own type,
    // meaning the constructor supplies all of the use case's dependencies and no field injection
    // follows construction.
    this.getActiveLoginMethodsUseCaseProvider = GetActiveLoginMethodsUseCase_Factory.create(MembersInjectors.<GetActiveLoginMethodsUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider);
    // Built from the module alone, so it can be assigned here and then passed to the account and
    // network use cases that follow.
    this.providesApiClientBuilderProvider = DataRepositoryModule_ProvidesApiClientBuilderFactory.create(builder.dataRepositoryModule);
    // Takes the Application provider as well as the module, so it depends on the parent component
    // being able to return an Application.
    this.provideDeviceSpecProvider = MiscModelModule_ProvideDeviceSpecFactory.create(builder.miscModelModule, this.applicationContextProvider);
    // This line and the next two build the three account-entry use cases from the same three
    // inputs: account repository, ApiClientBuilder and DeviceSpec.
    this.createAccountUseCaseProvider = CreateAccountUseCase_Factory.create(MembersInjectors.<CreateAccountUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider, this.provideDeviceSpecProvider);
    this.createAccountViaSocialMediaUseCaseProvider = CreateAccountViaSocialMediaUseCase_Factory.create(MembersInjectors.<CreateAccountViaSocialMediaUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider, this.provideDeviceSpecProvider);
    this.loginAccountToYounityUseCaseProvider = LoginAccountToYounityUseCase_Factory.create(MembersInjectors.<LoginAccountToYounityUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider, this.provideDeviceSpecProvider);
    this.resetPasswordUseCaseProvider = ResetPasswordUseCase_Factory.create(MembersInjectors.<ResetPasswordUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider);
    // MyDeviceCheckInUseCase needs only the account repository and ApiClientBuilder.
    // DeviceCloudPollingService is injected with it in initialize1.
    this.myDeviceCheckInUseCaseProvider = MyDeviceCheckInUseCase_Factory.create(MembersInjectors.<MyDeviceCheckInUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider);
    // This line and the next both have to come before the first use case that takes the
    // cloud-device or metadata repository, which is GetDeviceCloudUpdatesUseCase at the line after
    // them.
    this.providesCloudDeviceDataRepositoryProvider = DataRepositoryModule_ProvidesCloudDeviceDataRepositoryFactory.create(builder.dataRepositoryModule, this.dataStoreFactoryProvider);
    this.providesMetaDataRepositoryProvider = DataRepositoryModule_ProvidesMetaDataRepositoryFactory.create(builder.dataRepositoryModule, this.dataStoreFactoryProvider);
    // Takes four providers: account, cloud-device and metadata repositories, and the
    // ApiClientBuilder. Both the accessor and the DeviceDataWorkflow and polling service injectors
    // use it.
    this.getDeviceCloudUpdatesUseCaseProvider = GetDeviceCloudUpdatesUseCase_Factory.create(MembersInjectors.<GetDeviceCloudUpdatesUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesMetaDataRepositoryProvider, this.providesApiClientBuilderProvider);
    this.testCloudDeviceAvailabilityUseCaseProvider = TestCloudDeviceAvailabilityUseCase_Factory.create(MembersInjectors.<TestCloudDeviceAvailabilityUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesApiClientBuilderProvider);
    this.getVolumeInfoForDeviceUseCaseProvider = GetVolumeInfoForDeviceUseCase_Factory.create(MembersInjectors.<GetVolumeInfoForDeviceUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesMetaDataRepositoryProvider);
    // The download repository is first needed by UpdateVolumeMetaDataUseCase on the following
    // line, so this assignment cannot move below it.
    this.providesDownloadRepositoryProvider = DataRepositoryModule_ProvidesDownloadRepositoryFactory.create(builder.dataRepositoryModule, this.dataStoreFactoryProvider);
    this.updateVolumeMetaDataUseCaseProvider = UpdateVolumeMetaDataUseCase_Factory.create(MembersInjectors.<UpdateVolumeMetaDataUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesApiClientBuilderProvider);
    this.getDeepMetaDataUseCaseProvider = GetDeepMetaDataUseCase_Factory.create(MembersInjectors.<GetDeepMetaDataUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesMetaDataRepositoryProvider, this.providesApiClientBuilderProvider);
    // Built from another use case's provider rather than only from repositories. Each
    // GetDigestMetaDataUseCase receives the GetDeepMetaDataUseCase provider, which must already be
    // assigned on the line above.
    this.getDigestMetaDataUseCaseProvider = GetDigestMetaDataUseCase_Factory.create(MembersInjectors.<GetDigestMetaDataUseCase>noOp(), this.getDeepMetaDataUseCaseProvider, this.providesMetaDataRepositoryProvider);
    // Takes the cloud-device repository before the account repository, the reverse of most use
    // cases here; the order follows the factory's create signature.
    this.getAvailabilityMapUseCaseProvider = GetAvailabilityMapUseCase_Factory.create(MembersInjectors.<GetAvailabilityMapUseCase>noOp(), this.providesCloudDeviceDataRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider);
    this.updateNetworkDiscoveredLanAddressesUseCaseProvider = UpdateNetworkDiscoveredLanAddressesUseCase_Factory.create(MembersInjectors.<UpdateNetworkDiscoveredLanAddressesUseCase>noOp(), this.providesCloudDeviceDataRepositoryProvider);
    this.checkForDeviceUpdateUseCaseProvider = CheckForDeviceUpdateUseCase_Factory.create(MembersInjectors.<CheckForDeviceUpdateUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider);
    this.getStreamingVideoUrlUseCaseProvider = GetStreamingVideoUrlUseCase_Factory.create(MembersInjectors.<GetStreamingVideoUrlUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesApiClientBuilderProvider);
    this.getVideosByCategoryUseCaseProvider = GetVideosByCategoryUseCase_Factory.create(MembersInjectors.<GetVideosByCategoryUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getMusicFileSortedSetUseCaseProvider = GetMusicFileSortedSetUseCase_Factory.create(MembersInjectors.<GetMusicFileSortedSetUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getPodcastsUseCaseProvider = GetPodcastsUseCase_Factory.create(MembersInjectors.<GetPodcastsUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getPlaylistsUseCaseProvider = GetPlaylistsUseCase_Factory.create(MembersInjectors.<GetPlaylistsUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getMusicFilesInPlaylistUseCaseProvider = GetMusicFilesInPlaylistUseCase_Factory.create(MembersInjectors.<GetMusicFilesInPlaylistUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getStreamingAudioUriUseCaseProvider = GetStreamingAudioUriUseCase_Factory.create(MembersInjectors.<GetStreamingAudioUriUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider);
    this.getAlbumArtForSongIdUseCaseProvider = GetAlbumArtForSongIdUseCase_Factory.create(MembersInjectors.<GetAlbumArtForSongIdUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getMusicQueueForIdsUseCaseProvider = GetMusicQueueForIdsUseCase_Factory.create(MembersInjectors.<GetMusicQueueForIdsUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesDownloadRepositoryProvider);
    this.getUserDataUseCaseProvider = GetUserDataUseCase_Factory.create(MembersInjectors.<GetUserDataUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider);
    // DataStoreInspector comes from the same DataStoreFactory provider and is needed only by the
    // disk-usage use case on the next line.
    this.providesDataStoreInspectorProvider = DataRepositoryModule_ProvidesDataStoreInspectorFactory.create(builder.dataRepositoryModule, this.dataStoreFactoryProvider);
    this.getDiskUsageUseCaseProvider = GetDiskUsageUseCase_Factory.create(MembersInjectors.<GetDiskUsageUseCase>noOp(), this.providesDataStoreInspectorProvider);
    this.sendTicketWithLogsUseCaseProvider = SendTicketWithLogsUseCase_Factory.create(MembersInjectors.<SendTicketWithLogsUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider);
    // The only use case here that takes the Application provider directly, alongside the account
    // repository.
    this.getDeviceAccountInfoUseCaseProvider = GetDeviceAccountInfoUseCase_Factory.create(MembersInjectors.<GetDeviceAccountInfoUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.applicationContextProvider);
    this.getCloudDeviceSummaryUseCaseProvider = GetCloudDeviceSummaryUseCase_Factory.create(MembersInjectors.<GetCloudDeviceSummaryUseCase>noOp(), this.providesCloudDeviceDataRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider);
    // Deregistration takes all four repositories plus ApiClientBuilder. It is shared by the
    // Settings and DeviceDetails fragment injectors.
    this.deregisterDeviceUseCaseProvider = DeregisterDeviceUseCase_Factory.create(MembersInjectors.<DeregisterDeviceUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesApiClientBuilderProvider);
    this.setNewUserNameUseCaseProvider = SetNewUserNameUseCase_Factory.create(MembersInjectors.<SetNewUserNameUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider);
    this.setNewUserPasswordUseCaseProvider = SetNewUserPasswordUseCase_Factory.create(MembersInjectors.<SetNewUserPasswordUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider);
    this.getParentlessHomeFoldersUseCaseProvider = GetParentlessHomeFoldersUseCase_Factory.create(MembersInjectors.<GetParentlessHomeFoldersUseCase>noOp(), this.providesMetaDataRepositoryProvider);
    // Depends on the GetCloudDeviceSummaryUseCase provider assigned a few lines above, not on any
    // repository directly.
    this.getVolumesWithHomelessMountsUseCaseProvider = GetVolumesWithHomelessMountsUseCase_Factory.create(MembersInjectors.<GetVolumesWithHomelessMountsUseCase>noOp(), this.getCloudDeviceSummaryUseCaseProvider);
    this.getFilesByParentPathHashUseCaseProvider = GetFilesByParentPathHashUseCase_Factory.create(MembersInjectors.<GetFilesByParentPathHashUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getFileSetForIdsUseCaseProvider = GetFileSetForIdsUseCase_Factory.create(MembersInjectors.<GetFileSetForIdsUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getFilesForHomelessMountsUseCaseProvider = GetFilesForHomelessMountsUseCase_Factory.create(MembersInjectors.<GetFilesForHomelessMountsUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    // Needs only the metadata repository, unlike the other photo use cases that follow, which take
    // all four repositories.
    this.getPhotoSuitesUseCaseProvider = GetPhotoSuitesUseCase_Factory.create(MembersInjectors.<GetPhotoSuitesUseCase>noOp(), this.providesMetaDataRepositoryProvider);
    this.getPhotoItemSuitePathUseCaseProvider = GetPhotoItemSuitePathUseCase_Factory.create(MembersInjectors.<GetPhotoItemSuitePathUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getPhotosAndPhotoFoldersInPathUseCaseProvider = GetPhotosAndPhotoFoldersInPathUseCase_Factory.create(MembersInjectors.<GetPhotosAndPhotoFoldersInPathUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getGoProPhotosUseCaseProvider = GetGoProPhotosUseCase_Factory.create(MembersInjectors.<GetGoProPhotosUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getRecentPhotosUseCaseProvider = GetRecentPhotosUseCase_Factory.create(MembersInjectors.<GetRecentPhotosUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getPhotoItemSuitePathWithCountsUseCaseProvider = GetPhotoItemSuitePathWithCountsUseCase_Factory.create(MembersInjectors.<GetPhotoItemSuitePathWithCountsUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.getPhotoItemSetForIdsUseCaseProvider = GetPhotoItemSetForIdsUseCase_Factory.create(MembersInjectors.<GetPhotoItemSetForIdsUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    // The non-viewing and for-viewing download use cases, for files and for photo items, all take
    // the same three repositories: account, cloud-device and download.
    this.downloadFileUseCaseProvider = DownloadFileUseCase_Factory.create(MembersInjectors.<DownloadFileUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesDownloadRepositoryProvider);
    this.deletePendingDownloadsUseCaseProvider = DeletePendingDownloadsUseCase_Factory.create(MembersInjectors.<DeletePendingDownloadsUseCase>noOp(), this.providesDownloadRepositoryProvider);
    this.getUniqueIdToDownloadInfoMapUseCaseProvider = GetUniqueIdToDownloadInfoMapUseCase_Factory.create(MembersInjectors.<GetUniqueIdToDownloadInfoMapUseCase>noOp(), this.providesDownloadRepositoryProvider);
    this.deleteDownloadUseCaseProvider = DeleteDownloadUseCase_Factory.create(MembersInjectors.<DeleteDownloadUseCase>noOp(), this.providesDownloadRepositoryProvider);
    this.downloadPhotoItemUseCaseProvider = DownloadPhotoItemUseCase_Factory.create(MembersInjectors.<DownloadPhotoItemUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesDownloadRepositoryProvider);
    this.downloadFileForViewingUseCaseProvider = DownloadFileForViewingUseCase_Factory.create(MembersInjectors.<DownloadFileForViewingUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesDownloadRepositoryProvider);
    this.downloadPhotoItemForViewingUseCaseProvider = DownloadPhotoItemForViewingUseCase_Factory.create(MembersInjectors.<DownloadPhotoItemForViewingUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider, this.providesDownloadRepositoryProvider);
    // Takes only the download repository. DownloadManagerService is injected with it in
    // initialize1.
    this.stopAllCurrentDownloadsUseCaseProvider = StopAllCurrentDownloadsUseCase_Factory.create(MembersInjectors.<StopAllCurrentDownloadsUseCase>noOp(), this.providesDownloadRepositoryProvider);
    this.getGlobalSearchResultsUseCaseProvider = GetGlobalSearchResultsUseCase_Factory.create(MembersInjectors.<GetGlobalSearchResultsUseCase>noOp(), this.providesMetaDataRepositoryProvider, this.providesDownloadRepositoryProvider, this.providesDeviceAccountDataRepositoryProvider, this.providesCloudDeviceDataRepositoryProvider);
    this.submitPurchaseTokenUseCaseProvider = SubmitPurchaseTokenUseCase_Factory.create(MembersInjectors.<SubmitPurchaseTokenUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider);
    this.checkSubmissionStatusUseCaseProvider = CheckSubmissionStatusUseCase_Factory.create(MembersInjectors.<CheckSubmissionStatusUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider, this.providesApiClientBuilderProvider);
    this.getAccountStatusUseCaseProvider = GetAccountStatusUseCase_Factory.create(MembersInjectors.<GetAccountStatusUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider);
    this.getPaywallFeatureSetUseCaseProvider = GetPaywallFeatureSetUseCase_Factory.create(MembersInjectors.<GetPaywallFeatureSetUseCase>noOp(), this.providesDeviceAccountDataRepositoryProvider);
    // StopVideoSessionUseCase takes only ApiClientBuilder and has no accessor of its own. It
    // reaches callers through MediaProvider on the next line.
    this.stopVideoSessionUseCaseProvider = StopVideoSessionUseCase_Factory.create(MembersInjectors.<StopVideoSessionUseCase>noOp(), this.providesApiClientBuilderProvider);
    // MediaProvider combines the music-queue, streaming-video-URL and stop-video-session use case
    // providers, so all three must be assigned before this line.
    this.mediaProvider = MediaProvider_Factory.create(this.getMusicQueueForIdsUseCaseProvider, this.getStreamingVideoUrlUseCaseProvider, this.stopVideoSessionUseCaseProvider);
    // Root fragment injector. The supertype injector is a no-op for the support Fragment, so only
    // the paywall feature-set use case is set by this link.
    this.requiredYounityFragmentMembersInjector = RequiredYounityFragment_MembersInjector.create(MembersInjectors.<android.support.v4.app.Fragment>noOp(), this.getPaywallFeatureSetUseCaseProvider);
    // Delegation means BaseFragment adds no fields; injecting through this object does exactly
    // what the RequiredYounityFragment injector does.
    this.baseFragmentMembersInjector =
        MembersInjectors.<BaseFragment>delegatingTo(requiredYounityFragmentMembersInjector);
    // Startup screen injector: the BaseFragment chain for the paywall use case, plus five
    // login-related providers. Their order here must match the create parameters of
    // StartupFragment_MembersInjector.
    this.startupFragmentMembersInjector = StartupFragment_MembersInjector.create(baseFragmentMembersInjector, loginAccountToYounityUseCaseProvider, createAccountUseCaseProvider, getActiveLoginMethodsUseCaseProvider, createAccountViaSocialMediaUseCaseProvider, resetPasswordUseCaseProvider);
    this.reloginFragmentMembersInjector = ReloginFragment_MembersInjector.create(baseFragmentMembersInjector, loginAccountToYounityUseCaseProvider);
    this.verificationFragmentMembersInjector = VerificationFragment_MembersInjector.create(baseFragmentMembersInjector, loginAccountToYounityUseCaseProvider, createAccountUseCaseProvider);
    // Eight providers on top of the BaseFragment chain. A SettingsFragment therefore receives nine
    // injected use cases in all, the paywall feature set included.
    this.settingsFragmentMembersInjector = SettingsFragment_MembersInjector.create(baseFragmentMembersInjector, getUserDataUseCaseProvider, getDeviceAccountInfoUseCaseProvider, getDiskUsageUseCaseProvider, getCloudDeviceSummaryUseCaseProvider, sendTicketWithLogsUseCaseProvider, deregisterDeviceUseCaseProvider, setNewUserNameUseCaseProvider, setNewUserPasswordUseCaseProvider);
    this.deviceDetailsFragmentMembersInjector = DeviceDetailsFragment_MembersInjector.create(baseFragmentMembersInjector, getCloudDeviceSummaryUseCaseProvider, deregisterDeviceUseCaseProvider);
    this.developerDetailsFragmentMembersInjector = DeveloperDetailsFragment_MembersInjector.create(baseFragmentMembersInjector, sendTicketWithLogsUseCaseProvider);
    // Builds on the RequiredYounityFragment injector directly instead of the BaseFragment one. The
    // effect is the same, since the BaseFragment injector only delegates to it.
    this.musicQueueFragmentMembersInjector = MusicQueueFragment_MembersInjector.create(requiredYounityFragmentMembersInjector, getFileSetForIdsUseCaseProvider);
    // BaseBrowserFragment adds no fields; this delegate lets the download-managing, category and
    // playlist injectors share the paywall-setting chain.
    this.baseBrowserFragmentMembersInjector =
        MembersInjectors.<BaseBrowserFragment>delegatingTo(baseFragmentMembersInjector);
    // Adds the for-viewing file and photo download use cases and the download-info map. Every
    // injector built on it inherits these three fields.
    this.localDownloadManagingFragmentMembersInjector = LocalDownloadManagingFragment_MembersInjector.create(baseBrowserFragmentMembersInjector, downloadFileForViewingUseCaseProvider, downloadPhotoItemForViewingUseCaseProvider, getUniqueIdToDownloadInfoMapUseCaseProvider);
    this.videoBrowserFragmentMembersInjector = VideoBrowserFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, getVideosByCategoryUseCaseProvider);
    this.musicBrowserFragmentMembersInjector = MusicBrowserFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, getMusicFileSortedSetUseCaseProvider, getPodcastsUseCaseProvider);
    this.photoBrowserFragmentMembersInjector = PhotoBrowserFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, getPhotosAndPhotoFoldersInPathUseCaseProvider);
    // FileBrowserFragment adds the parent-path-hash listing, the plain file download and the
    // homeless-mounts listing to the download-managing chain.
    this.fileBrowserFragmentMembersInjector = FileBrowserFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, getFilesByParentPathHashUseCaseProvider, downloadFileUseCaseProvider, getFilesForHomelessMountsUseCaseProvider);
    // Delegate for CategoryBrowserFragment, which adds no fields of its own. Its subclasses'
    // injectors get only the paywall use case plus their own providers, not the download-managing
    // set.
    this.categoryBrowserFragmentMembersInjector =
        MembersInjectors.<CategoryBrowserFragment>delegatingTo(baseBrowserFragmentMembersInjector);
    this.fileCategoryFragmentMembersInjector = FileCategoryFragment_MembersInjector.create(categoryBrowserFragmentMembersInjector, getParentlessHomeFoldersUseCaseProvider, getVolumesWithHomelessMountsUseCaseProvider);
    // The Younified browser combines file and photo-item lookups by id with the plain file
    // download, on top of the download-managing chain.
    this.younifiedBrowserFragmentMembersInjector = YounifiedBrowserFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, downloadFileUseCaseProvider, getFileSetForIdsUseCaseProvider, getPhotoItemSetForIdsUseCaseProvider);
    this.playlistBrowserFragmentMembersInjector = PlaylistBrowserFragment_MembersInjector.create(baseBrowserFragmentMembersInjector, getPlaylistsUseCaseProvider);
    this.playlistSongsBrowserFragmentMembersInjector = PlaylistSongsBrowserFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, getMusicFilesInPlaylistUseCaseProvider);
    this.albumSongsBrowserFragmentMembersInjector = AlbumSongsBrowserFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, getMusicFileSortedSetUseCaseProvider);
    this.photoCategoriesFragmentMembersInjector = PhotoCategoriesFragment_MembersInjector.create(categoryBrowserFragmentMembersInjector, getPhotoSuitesUseCaseProvider, getGoProPhotosUseCaseProvider);
    this.lightroomCategoriesFragmentMembersInjector = LightroomCategoriesFragment_MembersInjector.create(categoryBrowserFragmentMembersInjector, getPhotoItemSuitePathUseCaseProvider);
    this.genericPhotoBrowserFragmentMembersInjector = GenericPhotoBrowserFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, getPhotoItemSuitePathWithCountsUseCaseProvider);
    this.goProBrowserFragmentMembersInjector = GoProBrowserFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, getGoProPhotosUseCaseProvider);
    // PhotoViewerFragment builds on BaseFragment, not on LocalDownloadManagingFragment, and
    // receives the two for-viewing download use cases and the info map through its own injector
    // instead.
    this.photoViewerFragmentMembersInjector = PhotoViewerFragment_MembersInjector.create(baseFragmentMembersInjector, getFileSetForIdsUseCaseProvider, getPhotoItemSetForIdsUseCaseProvider, getUniqueIdToDownloadInfoMapUseCaseProvider, downloadFileForViewingUseCaseProvider, downloadPhotoItemForViewingUseCaseProvider);
    // No-op supertype injector, so nothing from the RequiredYounityFragment chain is applied; only
    // the album-art use case is set.
    this.currentlyPlayingFragmentMembersInjector = CurrentlyPlayingFragment_MembersInjector.create(MembersInjectors.<android.support.v4.app.Fragment>noOp(), getAlbumArtForSongIdUseCaseProvider);
    this.searchFragmentMembersInjector = SearchFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, getGlobalSearchResultsUseCaseProvider);
    // Takes no supertype injector argument at all, only the streaming-audio use case provider.
    this.exoPlayerMusicPlaybackMembersInjector = ExoPlayerMusicPlayback_MembersInjector.create(getStreamingAudioUriUseCaseProvider);
    // The supertype is the platform BroadcastReceiver, injected as a no-op. The album-art use case
    // is the only field set.
    this.mediaNotificationManagerMembersInjector = MediaNotificationManager_MembersInjector.create(MembersInjectors.<android.content.BroadcastReceiver>noOp(), getAlbumArtForSongIdUseCaseProvider);
    this.recentPhotosFragmentMembersInjector = RecentPhotosFragment_MembersInjector.create(localDownloadManagingFragmentMembersInjector, getRecentPhotosUseCaseProvider);
    this.applePhotoCategoriesFragmentMembersInjector = ApplePhotoCategoriesFragment_MembersInjector.create(categoryBrowserFragmentMembersInjector, getPhotoItemSuitePathUseCaseProvider);
    this.applePhotoLibraryFragmentMembersInjector = ApplePhotoLibraryFragment_MembersInjector.create(categoryBrowserFragmentMembersInjector, getPhotoItemSuitePathUseCaseProvider);
    // The DeviceCloudPollingActivity supertype gets a no-op injector, so a VideoPlayerActivity
    // receives only the paywall feature set and the deep-metadata use case.
    this.videoPlayerActivityMembersInjector = VideoPlayerActivity_MembersInjector.create(MembersInjectors.<net.elbevio.younity.presentation.view.activity.DeviceCloudPollingActivity>noOp(), getPaywallFeatureSetUseCaseProvider, getDeepMetaDataUseCaseProvider);
    // Created here rather than with the repositories because its only user is LoginKickManager's
    // injector on the next line.
    this.repositoryHolderProvider = RepositoryHolder_Factory.create(providesDeviceAccountDataRepositoryProvider, providesCloudDeviceDataRepositoryProvider, providesMetaDataRepositoryProvider, providesDownloadRepositoryProvider);
    this.loginKickManagerMembersInjector = LoginKickManager_MembersInjector.create(repositoryHolderProvider);
    this.updateInviteLinkUseCaseProvider = UpdateInviteLinkUseCase_Factory.create(MembersInjectors.<UpdateInviteLinkUseCase>noOp(), providesDeviceAccountDataRepositoryProvider, providesApiClientBuilderProvider);
    // AppStartupManager receives the device-update check and the update-invite-link use case.
    // UpdateInviteLinkUseCase's provider is assigned on the line above because this is its only
    // user.
    this.appStartupManagerMembersInjector = AppStartupManager_MembersInjector.create(checkForDeviceUpdateUseCaseProvider, updateInviteLinkUseCaseProvider);
    this.baseSubscriptionActivityMembersInjector = BaseSubscriptionActivity_MembersInjector.create(MembersInjectors.<net.elbevio.younity.presentation.view.activity.DeviceCloudPollingActivity>noOp(), submitPurchaseTokenUseCaseProvider, getAccountStatusUseCaseProvider, sendTicketWithLogsUseCaseProvider);
    // GetInviteLinkUseCase has no accessor method; BaseNavigationActivity's injector on the next
    // line is its only consumer.
    this.getInviteLinkUseCaseProvider = GetInviteLinkUseCase_Factory.create(MembersInjectors.<GetInviteLinkUseCase>noOp(), providesDeviceAccountDataRepositoryProvider, providesApiClientBuilderProvider);
    // The LocalDownloadManagingActivity supertype is injected as a no-op, so only the invite-link
    // use case is set on a BaseNavigationActivity.
    this.baseNavigationActivityMembersInjector = BaseNavigationActivity_MembersInjector.create(MembersInjectors.<net.elbevio.younity.presentation.view.activity.LocalDownloadManagingActivity>noOp(), getInviteLinkUseCaseProvider);
  }

  /**
   * Second pass of graph construction. It holds the workflows and the service injectors, all of
   * which depend on providers assigned in initialize.
   */
  private void initialize1(final Builder builder) {  
    // DeviceDataWorkflow combines eight providers: five use cases (submission status, cloud
    // updates, volume info, volume metadata update, digest metadata), two repositories and the
    // log-ticket use case.
    this.deviceDataWorkflowProvider = DeviceDataWorkflow_Factory.create(MembersInjectors.<DeviceDataWorkflow>noOp(), checkSubmissionStatusUseCaseProvider, getDeviceCloudUpdatesUseCaseProvider, getVolumeInfoForDeviceUseCaseProvider, updateVolumeMetaDataUseCaseProvider, getDigestMetaDataUseCaseProvider, providesDeviceAccountDataRepositoryProvider, providesCloudDeviceDataRepositoryProvider, sendTicketWithLogsUseCaseProvider);
    // The availability workflow needs only the availability-test use case plus the account and
    // cloud-device repositories.
    this.deviceAvailabilityWorkflowProvider = DeviceAvailabilityWorkflow_Factory.create(MembersInjectors.<DeviceAvailabilityWorkflow>noOp(), testCloudDeviceAvailabilityUseCaseProvider, providesDeviceAccountDataRepositoryProvider, providesCloudDeviceDataRepositoryProvider);
    // The polling service receives check-in, cloud updates and both workflows. It is the only
    // consumer of the two workflow providers.
    this.deviceCloudPollingServiceMembersInjector = DeviceCloudPollingService_MembersInjector.create(MembersInjectors.<android.app.Service>noOp(), myDeviceCheckInUseCaseProvider, getDeviceCloudUpdatesUseCaseProvider, deviceDataWorkflowProvider, deviceAvailabilityWorkflowProvider);
    // The download service receives five download use cases; android.app.Service is injected as a
    // no-op.
    this.downloadManagerServiceMembersInjector = DownloadManagerService_MembersInjector.create(MembersInjectors.<android.app.Service>noOp(), deletePendingDownloadsUseCaseProvider, downloadFileUseCaseProvider, downloadPhotoItemUseCaseProvider, deleteDownloadUseCaseProvider, stopAllCurrentDownloadsUseCaseProvider);
    // MediaService receives only the MediaProvider provider, not the three use cases behind it.
    this.mediaServiceMembersInjector = MediaService_MembersInjector.create(MembersInjectors.<android.app.Service>noOp(), mediaProvider);
    // DataUpdateService receives only the availability-map use case.
    this.dataUpdateServiceMembersInjector = DataUpdateService_MembersInjector.create(MembersInjectors.<android.app.Service>noOp(), getAvailabilityMapUseCaseProvider);
  }

  /**
   * Every accessor returns get() on a provider that has no caching wrapper, so two calls build two
   * use case objects. Callers that need one shared instance must keep the first result.
   */
  @Override
  public GetActiveLoginMethodsUseCase getActiveLoginMethodsUseCase() {  
    return getActiveLoginMethodsUseCaseProvider.get();
  }

  @Override
  public CreateAccountUseCase createAccountUseCase() {  
    return createAccountUseCaseProvider.get();
  }

  @Override
  public CreateAccountViaSocialMediaUseCase createAccountViaSocialMediaUseCase() {  
    return createAccountViaSocialMediaUseCaseProvider.get();
  }

  @Override
  public LoginAccountToYounityUseCase loginAccountToYounityUseCase() {  
    return loginAccountToYounityUseCaseProvider.get();
  }

  @Override
  public ResetPasswordUseCase resetPasswordUseCase() {  
    return resetPasswordUseCaseProvider.get();
  }

  @Override
  public MyDeviceCheckInUseCase myDeviceCheckInUseCase() {  
    return myDeviceCheckInUseCaseProvider.get();
  }

  @Override
  public GetDeviceCloudUpdatesUseCase getDeviceCloudUpdatesUseCase() {  
    return getDeviceCloudUpdatesUseCaseProvider.get();
  }

  @Override
  public TestCloudDeviceAvailabilityUseCase testCloudDeviceAvailabilityUseCase() {  
    return testCloudDeviceAvailabilityUseCaseProvider.get();
  }

  @Override
  public GetVolumeInfoForDeviceUseCase getVolumeInfoForDeviceUseCase() {  
    return getVolumeInfoForDeviceUseCaseProvider.get();
  }

  @Override
  public UpdateVolumeMetaDataUseCase updateVolumeMetaDataUseCase() {  
    return updateVolumeMetaDataUseCaseProvider.get();
  }

  /**
   * Each call builds a new GetDigestMetaDataUseCase, which is handed the GetDeepMetaDataUseCase
   * provider rather than a finished deep use case instance.
   */
  @Override
  public GetDigestMetaDataUseCase getDigestMetaDataUseCase() {  
    return getDigestMetaDataUseCaseProvider.get();
  }

  @Override
  public GetAvailabilityMapUseCase getAvailabilityMapUseCase() {  
    return getAvailabilityMapUseCaseProvider.get();
  }

  @Override
  public UpdateNetworkDiscoveredLanAddressesUseCase updateNetworkDiscoveredLanAddressesUseCase() {  
    return updateNetworkDiscoveredLanAddressesUseCaseProvider.get();
  }

  @Override
  public CheckForDeviceUpdateUseCase checkForDeviceUpdateUseCase() {  
    return checkForDeviceUpdateUseCaseProvider.get();
  }

  @Override
  public GetStreamingVideoUrlUseCase getStreamingVideoUrlUseCase() {  
    return getStreamingVideoUrlUseCaseProvider.get();
  }

  @Override
  public GetVideosByCategoryUseCase getVideosByCategoryUseCase() {  
    return getVideosByCategoryUseCaseProvider.get();
  }

  @Override
  public GetMusicFileSortedSetUseCase getMusicFileSortedSetUseCase() {  
    return getMusicFileSortedSetUseCaseProvider.get();
  }

  /**
   * The method is named getPodcastListUseCase but returns a GetPodcastsUseCase from
   * getPodcastsUseCaseProvider.
   */
  @Override
  public GetPodcastsUseCase getPodcastListUseCase() {  
    return getPodcastsUseCaseProvider.get();
  }

  @Override
  public GetPlaylistsUseCase getPlaylistsUseCase() {  
    return getPlaylistsUseCaseProvider.get();
  }

  @Override
  public GetMusicFilesInPlaylistUseCase getMusicFilesInPlaylistUseCase() {  
    return getMusicFilesInPlaylistUseCaseProvider.get();
  }

  /**
   * Returns the same use case type that ExoPlayerMusicPlayback gets injected, though the method
   * name says Url and the type says Uri.
   */
  @Override
  public GetStreamingAudioUriUseCase getStreamingAudioUrlUseCase() {  
    return getStreamingAudioUriUseCaseProvider.get();
  }

  @Override
  public GetAlbumArtForSongIdUseCase getAlbumArtForSongId() {  
    return getAlbumArtForSongIdUseCaseProvider.get();
  }

  @Override
  public GetMusicQueueForIdsUseCase getMusicQueueForIdsUseCase() {  
    return getMusicQueueForIdsUseCaseProvider.get();
  }

  @Override
  public GetUserDataUseCase getUserDataUseCase() {  
    return getUserDataUseCaseProvider.get();
  }

  @Override
  public GetDiskUsageUseCase getDiskUsageUseCase() {  
    return getDiskUsageUseCaseProvider.get();
  }

  @Override
  public SendTicketWithLogsUseCase sendTicketWithLogsUseCase() {  
    return sendTicketWithLogsUseCaseProvider.get();
  }

  @Override
  public GetDeviceAccountInfoUseCase getDeviceAccountInfoUseCase() {  
    return getDeviceAccountInfoUseCaseProvider.get();
  }

  @Override
  public GetCloudDeviceSummaryUseCase getCloudDeviceSummaryUseCase() {  
    return getCloudDeviceSummaryUseCaseProvider.get();
  }

  @Override
  public DeregisterDeviceUseCase deregisterDeviceUseCase() {  
    return deregisterDeviceUseCaseProvider.get();
  }

  @Override
  public SetNewUserNameUseCase setNewUserNameUseCase() {  
    return setNewUserNameUseCaseProvider.get();
  }

  @Override
  public SetNewUserPasswordUseCase setNewUserPasswordUseCase() {  
    return setNewUserPasswordUseCaseProvider.get();
  }

  @Override
  public GetParentlessHomeFoldersUseCase getParentlessHomeFoldersUseCase() {  
    return getParentlessHomeFoldersUseCaseProvider.get();
  }

  /**
   * The returned use case wraps a provider for GetCloudDeviceSummaryUseCase, so it reaches the
   * repositories only through that other use case.
   */
  @Override
  public GetVolumesWithHomelessMountsUseCase getVolumesWithHomelessMountsUseCase() {  
    return getVolumesWithHomelessMountsUseCaseProvider.get();
  }

  @Override
  public GetFilesByParentPathHashUseCase getFilesByParentPathHashUseCase() {  
    return getFilesByParentPathHashUseCaseProvider.get();
  }

  @Override
  public GetFileSetForIdsUseCase getFileSetForIdsUseCase() {  
    return getFileSetForIdsUseCaseProvider.get();
  }

  @Override
  public GetFilesForHomelessMountsUseCase getFilesForHomelessMountsUseCase() {  
    return getFilesForHomelessMountsUseCaseProvider.get();
  }

  @Override
  public GetPhotoSuitesUseCase getPhotoSuitesUseCase() {  
    return getPhotoSuitesUseCaseProvider.get();
  }

  @Override
  public GetPhotoItemSuitePathUseCase getPhotoItemSuitePathUseCase() {  
    return getPhotoItemSuitePathUseCaseProvider.get();
  }

  @Override
  public GetPhotosAndPhotoFoldersInPathUseCase getPhotosAndPhotoFoldersInPathUseCase() {  
    return getPhotosAndPhotoFoldersInPathUseCaseProvider.get();
  }

  @Override
  public GetGoProPhotosUseCase getGoProPhotosUseCase() {  
    return getGoProPhotosUseCaseProvider.get();
  }

  @Override
  public GetRecentPhotosUseCase getRecentPhotosUseCase() {  
    return getRecentPhotosUseCaseProvider.get();
  }

  @Override
  public GetPhotoItemSuitePathWithCountsUseCase getPhotoItemSuitePathWithCountsUseCase() {  
    return getPhotoItemSuitePathWithCountsUseCaseProvider.get();
  }

  @Override
  public GetPhotoItemSetForIdsUseCase getPhotoItemSetForIdsUseCase() {  
    return getPhotoItemSetForIdsUseCaseProvider.get();
  }

  @Override
  public DownloadFileUseCase downloadFileUseCase() {  
    return downloadFileUseCaseProvider.get();
  }

  @Override
  public DeletePendingDownloadsUseCase deletePendingDownloadsUseCase() {  
    return deletePendingDownloadsUseCaseProvider.get();
  }

  /**
   * The method name drops the UseCase suffix but returns the same use case type as the others.
   */
  @Override
  public GetUniqueIdToDownloadInfoMapUseCase getUniqueIdToDownloadInfoMap() {  
    return getUniqueIdToDownloadInfoMapUseCaseProvider.get();
  }

  @Override
  public DeleteDownloadUseCase deleteDownloadUseCase() {  
    return deleteDownloadUseCaseProvider.get();
  }

  @Override
  public DownloadPhotoItemUseCase downloadPhotoItemUseCase() {  
    return downloadPhotoItemUseCaseProvider.get();
  }

  @Override
  public DownloadFileForViewingUseCase downloadFileForViewingUseCase() {  
    return downloadFileForViewingUseCaseProvider.get();
  }

  @Override
  public DownloadPhotoItemForViewingUseCase downloadPhotoItemForViewingUseCase() {  
    return downloadPhotoItemForViewingUseCaseProvider.get();
  }

  @Override
  public StopAllCurrentDownloadsUseCase stopAllCurrentDownloadsUseCase() {  
    return stopAllCurrentDownloadsUseCaseProvider.get();
  }

  @Override
  public GetGlobalSearchResultsUseCase getGlobalSearchResultsUseCase() {  
    return getGlobalSearchResultsUseCaseProvider.get();
  }

  @Override
  public SubmitPurchaseTokenUseCase submitPurchaseTokenUseCase() {  
    return submitPurchaseTokenUseCaseProvider.get();
  }

  @Override
  public CheckSubmissionStatusUseCase checkSubmissionStatusUseCase() {  
    return checkSubmissionStatusUseCaseProvider.get();
  }

  /**
   * Named getAccountStateUseCase; it returns a GetAccountStatusUseCase built from the account
   * repository alone.
   */
  @Override
  public GetAccountStatusUseCase getAccountStateUseCase() {  
    return getAccountStatusUseCaseProvider.get();
  }

  @Override
  public GetPaywallFeatureSetUseCase getPaywallFeatureSet() {  
    return getPaywallFeatureSetUseCaseProvider.get();
  }

  /**
   * Each call builds a new MediaProvider, and with it new music-queue, streaming-video-URL and
   * stop-session use cases.
   */
  @Override
  public MediaProvider mediaProvider() {  
    return mediaProvider.get();
  }

  /**
   * The injectFragment overloads are chosen by the compile-time type of the argument. A subclass
   * passed as itself resolves to its nearest declared overload, and only the fields that
   * overload's injector chain knows about are set.
   */
  @Override
  public void injectFragment(StartupFragment startupFragment) {  
    startupFragmentMembersInjector.injectMembers(startupFragment);
  }

  @Override
  public void injectFragment(ReloginFragment reloginFragment) {  
    reloginFragmentMembersInjector.injectMembers(reloginFragment);
  }

  @Override
  public void injectFragment(VerificationFragment verificationFragment) {  
    verificationFragmentMembersInjector.injectMembers(verificationFragment);
  }

  /**
   * Fills nine fields: the paywall feature set from the RequiredYounityFragment link, then the
   * eight settings providers.
   */
  @Override
  public void injectFragment(SettingsFragment settingsFragment) {  
    settingsFragmentMembersInjector.injectMembers(settingsFragment);
  }

  @Override
  public void injectFragment(DeviceDetailsFragment deviceDetailsFragment) {  
    deviceDetailsFragmentMembersInjector.injectMembers(deviceDetailsFragment);
  }

  @Override
  public void injectFragment(DeveloperDetailsFragment developerDetailsFragment) {  
    developerDetailsFragmentMembersInjector.injectMembers(developerDetailsFragment);
  }

  /**
   * Goes through the RequiredYounityFragment injector directly, so a MusicQueueFragment gets the
   * paywall feature set plus the file-set-by-ids use case.
   */
  @Override
  public void injectFragment(MusicQueueFragment musicQueueFragment) {  
    musicQueueFragmentMembersInjector.injectMembers(musicQueueFragment);
  }

  /**
   * Trace: the VideoBrowserFragment injector calls its download-managing supertype injector, which
   * passes through the BaseBrowserFragment and BaseFragment delegates to the
   * RequiredYounityFragment link. The fragment ends up with five fields: paywall, two for-viewing
   * downloads, the info map and videos by category.
   */
  @Override
  public void injectFragment(VideoBrowserFragment videoBrowserFragment) {  
    videoBrowserFragmentMembersInjector.injectMembers(videoBrowserFragment);
  }

  @Override
  public void injectFragment(MusicBrowserFragment musicBrowserFragment) {  
    musicBrowserFragmentMembersInjector.injectMembers(musicBrowserFragment);
  }

  @Override
  public void injectFragment(PhotoBrowserFragment photoBrowserFragment) {  
    photoBrowserFragmentMembersInjector.injectMembers(photoBrowserFragment);
  }

  @Override
  public void injectFragment(FileBrowserFragment fileBrowserFragment) {  
    fileBrowserFragmentMembersInjector.injectMembers(fileBrowserFragment);
  }

  /**
   * The category chain skips LocalDownloadManagingFragment, so a FileCategoryFragment gets the
   * paywall use case plus the parentless-home-folders and homeless-mount volume use cases.
   */
  @Override
  public void injectFragment(FileCategoryFragment fileCategoriesFragment) {  
    fileCategoryFragmentMembersInjector.injectMembers(fileCategoriesFragment);
  }

  @Override
  public void injectFragment(YounifiedBrowserFragment younifiedBrowserFragment) {  
    younifiedBrowserFragmentMembersInjector.injectMembers(younifiedBrowserFragment);
  }

  @Override
  public void injectFragment(PlaylistBrowserFragment playlistBrowserFragment) {  
    playlistBrowserFragmentMembersInjector.injectMembers(playlistBrowserFragment);
  }

  @Override
  public void injectFragment(PlaylistSongsBrowserFragment playlistSongsBrowserFragment) {  
    playlistSongsBrowserFragmentMembersInjector.injectMembers(playlistSongsBrowserFragment);
  }

  @Override
  public void injectFragment(AlbumSongsBrowserFragment albumSongsBrowserFragment) {  
    albumSongsBrowserFragmentMembersInjector.injectMembers(albumSongsBrowserFragment);
  }

  @Override
  public void injectFragment(PhotoCategoriesFragment photoCategoriesFragment) {  
    photoCategoriesFragmentMembersInjector.injectMembers(photoCategoriesFragment);
  }

  @Override
  public void injectFragment(LightroomCategoriesFragment lightroomCategoriesFragment) {  
    lightroomCategoriesFragmentMembersInjector.injectMembers(lightroomCategoriesFragment);
  }

  @Override
  public void injectFragment(GenericPhotoBrowserFragment genericPhotoBrowserFragment) {  
    genericPhotoBrowserFragmentMembersInjector.injectMembers(genericPhotoBrowserFragment);
  }

  @Override
  public void injectFragment(GoProBrowserFragment goProBrowserFragment) {  
    goProBrowserFragmentMembersInjector.injectMembers(goProBrowserFragment);
  }

  /**
   * Fills the paywall use case through BaseFragment, then five viewer providers: file and
   * photo-item lookups by id, the info map and both for-viewing downloads.
   */
  @Override
  public void injectFragment(PhotoViewerFragment photoViewerFragment) {  
    photoViewerFragmentMembersInjector.injectMembers(photoViewerFragment);
  }

  /**
   * Sets only the album-art use case; no paywall field is filled for this fragment.
   */
  @Override
  public void injectFragment(CurrentlyPlayingFragment currentlyPlayingFragment) {  
    currentlyPlayingFragmentMembersInjector.injectMembers(currentlyPlayingFragment);
  }

  @Override
  public void injectFragment(SearchFragment searchFragment) {  
    searchFragmentMembersInjector.injectMembers(searchFragment);
  }

  /**
   * Playback objects receive only the streaming-audio use case.
   */
  @Override
  public void injectPlayback(ExoPlayerMusicPlayback exoplayerMusicPlayback) {  
    exoPlayerMusicPlaybackMembersInjector.injectMembers(exoplayerMusicPlayback);
  }

  /**
   * MediaNotificationManager gets the same album-art use case type that CurrentlyPlayingFragment
   * gets.
   */
  @Override
  public void injectBroadcastReceiver(MediaNotificationManager mediaNotificationManager) {  
    mediaNotificationManagerMembersInjector.injectMembers(mediaNotificationManager);
  }

  @Override
  public void injectFragment(RecentPhotosFragment recentPhotosFragment) {  
    recentPhotosFragmentMembersInjector.injectMembers(recentPhotosFragment);
  }

  @Override
  public void injectFragment(ApplePhotoCategoriesFragment applePhotoCategoriesFragment) {  
    applePhotoCategoriesFragmentMembersInjector.injectMembers(applePhotoCategoriesFragment);
  }

  @Override
  public void injectFragment(ApplePhotoLibraryFragment applePhotoLibraryFragment) {  
    applePhotoLibraryFragmentMembersInjector.injectMembers(applePhotoLibraryFragment);
  }

  @Override
  public void injectActivity(VideoPlayerActivity videoPlayerActivity) {  
    videoPlayerActivityMembersInjector.injectMembers(videoPlayerActivity);
  }

  /**
   * LoginKickManager receives a RepositoryHolder provider, giving it all four repositories through
   * one object.
   */
  @Override
  public void injectManager(LoginKickManager loginKickManager) {  
    loginKickManagerMembersInjector.injectMembers(loginKickManager);
  }

  /**
   * Sets the device-update check and the update-invite-link use case; its injector takes no
   * supertype injector.
   */
  @Override
  public void injectManager(AppStartupManager appStartupManager) {  
    appStartupManagerMembersInjector.injectMembers(appStartupManager);
  }

  /**
   * Injects only the root link of the fragment chain, so this sets the paywall feature-set use
   * case and nothing else.
   */
  @Override
  public void injectAvailabilityUpdateFragment(RequiredYounityFragment requiredYounityFragment) {  
    requiredYounityFragmentMembersInjector.injectMembers(requiredYounityFragment);
  }

  /**
   * Sets purchase-token submission, account status and log-ticket use cases; the
   * DeviceCloudPollingActivity supertype is a no-op.
   */
  @Override
  public void injectSubscriptionActivity(BaseSubscriptionActivity baseSubscriptionActivity) {  
    baseSubscriptionActivityMembersInjector.injectMembers(baseSubscriptionActivity);
  }

  /**
   * The only path by which GetInviteLinkUseCase reaches any object in this component.
   */
  @Override
  public void injectBaseNavigationActivity(BaseNavigationActivity baseNavigationActivity) {  
    baseNavigationActivityMembersInjector.injectMembers(baseNavigationActivity);
  }

  /**
   * Sets check-in, cloud updates and both workflows. Each workflow provider builds its own use
   * cases, so they are not shared with the separately injected cloud-updates field.
   */
  @Override
  public void injectService(DeviceCloudPollingService deviceCloudPollingService) {  
    deviceCloudPollingServiceMembersInjector.injectMembers(deviceCloudPollingService);
  }

  /**
   * Fills the download service's five download use case fields.
   */
  @Override
  public void injectService(DownloadManagerService downloadManagerService) {  
    downloadManagerServiceMembersInjector.injectMembers(downloadManagerService);
  }

  /**
   * MediaService gets a MediaProvider provider, so it can build MediaProvider instances when it
   * needs them.
   */
  @Override
  public void injectService(MediaService mediaService) {  
    mediaServiceMembersInjector.injectMembers(mediaService);
  }

  /**
   * DataUpdateService gets only the availability-map use case.
   */
  @Override
  public void injectService(DataUpdateService dataUpdateService) {  
    dataUpdateServiceMembersInjector.injectMembers(dataUpdateService);
  }

  /**
   * Collects the modules and the parent component before build(). The component keeps a reference
   * to this Builder, because the Application and DaoSession factories read applicationComponent
   * from it on every get().
   */
  public static final class Builder {
    private DataRepositoryModule dataRepositoryModule;
    private MiscModelModule miscModelModule;
    private ThreadModule threadModule;
    /**
     * The only required input; build() throws if it is still null.
     */
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Fills any unset module with a new default instance, checks that applicationComponent was
     * given, and only then constructs the component. Modules set earlier through the setters are
     * kept as given.
     */
    public PresentationDomainBridgeComponent build() {  
      if (dataRepositoryModule == null) {
        this.dataRepositoryModule = new DataRepositoryModule();
      }
      if (miscModelModule == null) {
        this.miscModelModule = new MiscModelModule();
      }
      if (threadModule == null) {
        this.threadModule = new ThreadModule();
      }
      // No default is possible for the parent component, so a missing one fails here with
      // IllegalStateException instead of later inside the Application or DaoSession factory.
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      // Passes this Builder itself, not copies of its fields, into the component constructor.
      return new DaggerPresentationDomainBridgeComponent(this);
    }
  
    /**
     * Rejects null with a NullPointerException naming the argument. Calling it again replaces the
     * earlier module, and it returns this so setters can be chained in any order.
     */
    public Builder dataRepositoryModule(DataRepositoryModule dataRepositoryModule) {  
      if (dataRepositoryModule == null) {
        throw new NullPointerException("dataRepositoryModule");
      }
      this.dataRepositoryModule = dataRepositoryModule;
      return this;
    }
  
    public Builder miscModelModule(MiscModelModule miscModelModule) {  
      if (miscModelModule == null) {
        throw new NullPointerException("miscModelModule");
      }
      this.miscModelModule = miscModelModule;
      return this;
    }
  
    public Builder threadModule(ThreadModule threadModule) {  
      if (threadModule == null) {
        throw new NullPointerException("threadModule");
      }
      this.threadModule = threadModule;
      return this;
    }
  
    /**
     * Rejects null right away, so a null parent fails here instead of as the IllegalStateException
     * in build().
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
