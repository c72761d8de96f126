/*
 * Declares the Dagger graph that activities, fragments, services, managers, a broadcast receiver
 * and a playback class draw on. Its members-injection methods fill their @Inject members, and its
 * provision methods hand out use cases and the MediaProvider to code that asks the component
 * directly. Objects are assembled from the three listed modules plus whatever ApplicationComponent
 * exposes, which is how the DaoSession and Application enter this graph. An ApplicationComponent
 * instance must therefore exist and be passed to this component's builder before any injection can
 * run.
 */
package net.elbevio.younity.presentation.di.component;

import dagger.Component;

import net.elbevio.younity.DeviceCloudPollingService;
import net.elbevio.younity.DownloadManagerService;
import net.elbevio.younity.domain.use_case.devices.CheckForDeviceUpdateUseCase;
import net.elbevio.younity.domain.use_case.devices.DeregisterDeviceUseCase;
import net.elbevio.younity.domain.use_case.devices.GetAvailabilityMapUseCase;
import net.elbevio.younity.domain.use_case.devices.GetCloudDeviceSummaryUseCase;
import net.elbevio.younity.domain.use_case.download.DeleteDownloadUseCase;
import net.elbevio.younity.domain.use_case.download.DeletePendingDownloadsUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadFileForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadFileUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemUseCase;
import net.elbevio.younity.domain.use_case.download.GetUniqueIdToDownloadInfoMapUseCase;
import net.elbevio.younity.domain.use_case.download.StopAllCurrentDownloadsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesByParentPathHashUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFilesForHomelessMountsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetParentlessHomeFoldersUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetVolumesWithHomelessMountsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetAlbumArtForSongIdUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFileSortedSetUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFilesInPlaylistUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPlaylistsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPodcastsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetGoProPhotosUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathWithCountsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoSuitesUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotosAndPhotoFoldersInPathUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetRecentPhotosUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.search.GetGlobalSearchResultsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.videos.GetVideosByCategoryUseCase;
import net.elbevio.younity.domain.use_case.login.CreateAccountUseCase;
import net.elbevio.younity.domain.use_case.login.CreateAccountViaSocialMediaUseCase;
import net.elbevio.younity.domain.use_case.login.GetActiveLoginMethodsUseCase;
import net.elbevio.younity.domain.use_case.login.LoginAccountToYounityUseCase;
import net.elbevio.younity.domain.use_case.meta_data.GetDigestMetaDataUseCase;
import net.elbevio.younity.domain.use_case.music.GetMusicQueueForIdsUseCase;
import net.elbevio.younity.domain.use_case.music.GetStreamingAudioUriUseCase;
import net.elbevio.younity.domain.use_case.paywall.CheckSubmissionStatusUseCase;
import net.elbevio.younity.domain.use_case.paywall.GetAccountStatusUseCase;
import net.elbevio.younity.domain.use_case.paywall.GetPaywallFeatureSetUseCase;
import net.elbevio.younity.domain.use_case.paywall.SubmitPurchaseTokenUseCase;
import net.elbevio.younity.domain.use_case.polling.GetDeviceCloudUpdatesUseCase;
import net.elbevio.younity.domain.use_case.polling.GetVolumeInfoForDeviceUseCase;
import net.elbevio.younity.domain.use_case.polling.MyDeviceCheckInUseCase;
import net.elbevio.younity.domain.use_case.polling.TestCloudDeviceAvailabilityUseCase;
import net.elbevio.younity.domain.use_case.polling.UpdateNetworkDiscoveredLanAddressesUseCase;
import net.elbevio.younity.domain.use_case.polling.UpdateVolumeMetaDataUseCase;
import net.elbevio.younity.domain.use_case.settings.GetDeviceAccountInfoUseCase;
import net.elbevio.younity.domain.use_case.settings.GetDiskUsageUseCase;
import net.elbevio.younity.domain.use_case.settings.GetUserDataUseCase;
import net.elbevio.younity.domain.use_case.settings.ResetPasswordUseCase;
import net.elbevio.younity.domain.use_case.settings.SendTicketWithLogsUseCase;
import net.elbevio.younity.domain.use_case.settings.SetNewUserNameUseCase;
import net.elbevio.younity.domain.use_case.settings.SetNewUserPasswordUseCase;
import net.elbevio.younity.domain.use_case.videos.GetStreamingVideoUrlUseCase;
import net.elbevio.younity.error.notification_managers.LoginKickManager;
import net.elbevio.younity.presentation.di.module.DataRepositoryModule;
import net.elbevio.younity.presentation.di.module.MiscModelModule;
import net.elbevio.younity.presentation.di.module.ThreadModule;
import net.elbevio.younity.presentation.service.media.MediaNotificationManager;
import net.elbevio.younity.presentation.service.media.MediaProvider;
import net.elbevio.younity.presentation.service.media.MediaService;
import net.elbevio.younity.presentation.service.media.playback.ExoPlayerMusicPlayback;
import net.elbevio.younity.presentation.service.update.DataUpdateService;
import net.elbevio.younity.presentation.view.activity.BaseNavigationActivity;
import net.elbevio.younity.presentation.view.activity.BaseSubscriptionActivity;
import net.elbevio.younity.presentation.view.activity.VideoPlayerActivity;
import net.elbevio.younity.presentation.view.fragment.ReloginFragment;
import net.elbevio.younity.presentation.view.fragment.RequiredYounityFragment;
import net.elbevio.younity.presentation.view.fragment.SearchFragment;
import net.elbevio.younity.presentation.view.fragment.StartupFragment;
import net.elbevio.younity.presentation.view.fragment.VerificationFragment;
import net.elbevio.younity.presentation.view.fragment.YounifiedBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.file_browsing.FileBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.file_browsing.FileCategoryFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.AlbumSongsBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.MusicBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.CurrentlyPlayingFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.player.MusicQueueFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.playlist.PlaylistBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.music_browsing.playlist.PlaylistSongsBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.ApplePhotoCategoriesFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.ApplePhotoLibraryFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.GenericPhotoBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.GoProBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.LightroomCategoriesFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoBrowserFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoCategoriesFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.PhotoViewerFragment;
import net.elbevio.younity.presentation.view.fragment.photo_browsing.RecentPhotosFragment;
import net.elbevio.younity.presentation.view.fragment.settings.DeveloperDetailsFragment;
import net.elbevio.younity.presentation.view.fragment.settings.DeviceDetailsFragment;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsFragment;
import net.elbevio.younity.presentation.view.fragment.video_browsing.VideoBrowserFragment;
import net.elbevio.younity.presentation.view.utils.AppStartupManager;

@Component(dependencies = ApplicationComponent.class, modules = {DataRepositoryModule.class, MiscModelModule.class, ThreadModule.class})
public interface PresentationDomainBridgeComponent {

    // Members injection fills only the @Inject fields and methods declared on
    // BaseNavigationActivity and its superclasses. Dagger works from the parameter's declared
    // type, so a subclass passing itself here gets none of the fields it declares itself injected.
    void injectBaseNavigationActivity(BaseNavigationActivity baseNavigationActivity);

    // Despite the method name, this takes BaseSubscriptionActivity. The same declared-type rule
    // applies: members declared only on a subclass are left untouched by this call.
    void injectSubscriptionActivity(BaseSubscriptionActivity activity);

    // Despite the parameter name, this takes a MediaNotificationManager and fills only the @Inject
    // members visible on that type.
    void injectBroadcastReceiver(MediaNotificationManager broadcastReceiver);

    // Java picks among the four injectService overloads at compile time from the argument's static
    // type. A reference typed as a subclass of one listed service resolves to that ancestor's
    // overload and receives only that class's members.
    void injectService(MediaService mediaService);
    // Until a service passes itself here, its @Inject members keep their default values, so this
    // call has to happen before any of them is read.
    void injectService(DataUpdateService dataUpdateService);
    void injectService(DeviceCloudPollingService deviceCloudPollingService);
    void injectService(DownloadManagerService downloadManagerService);

    // Each injectFragment call also resolves by the fragment's static type. A new fragment class
    // needs its own line here; otherwise a call from it quietly falls back to an ancestor's
    // overload, if one exists, and its own fields stay uninjected.
    void injectFragment(YounifiedBrowserFragment younifiedBrowserFragment);
    void injectFragment(StartupFragment startupFragment);
    void injectFragment(AlbumSongsBrowserFragment albumSongsBrowserFragment);
    void injectFragment(PlaylistSongsBrowserFragment playlistSongsBrowserFragment);
    void injectFragment(CurrentlyPlayingFragment currentlyPlayingFragment);
    void injectFragment(MusicBrowserFragment musicBrowserFragment);
    void injectFragment(FileCategoryFragment fileCategoryFragment);
    void injectFragment(FileBrowserFragment fileBrowserFragment);
    void injectFragment(PhotoCategoriesFragment photoCategoriesFragment);
    void injectFragment(LightroomCategoriesFragment lightroomCategoriesFragment);
    void injectFragment(ApplePhotoCategoriesFragment applePhotoCategoriesFragment);
    void injectFragment(ApplePhotoLibraryFragment applePhotoLibraryFragment);
    void injectFragment(RecentPhotosFragment recentPhotosFragment);
    void injectFragment(VerificationFragment verificationFragment);
    void injectFragment(MusicQueueFragment musicQueueFragment);
    void injectFragment(PlaylistBrowserFragment playlistBrowserFragment);
    void injectFragment(PhotoBrowserFragment photoBrowserFragment);
    void injectFragment(GenericPhotoBrowserFragment genericPhotoBrowserFragment);
    void injectFragment(PhotoViewerFragment photoViewerFragment);
    void injectFragment(DeveloperDetailsFragment developerDetailsFragment);
    void injectFragment(ReloginFragment reloginFragment);
    void injectFragment(SettingsFragment settingsFragment);
    void injectFragment(VideoBrowserFragment videoBrowserFragment);
    void injectFragment(GoProBrowserFragment goProBrowserFragment);
    void injectFragment(DeviceDetailsFragment deviceDetailsFragment);
    void injectFragment(SearchFragment searchFragment);

    // A manager must pass itself here before reading any injected member, because those members
    // hold their default values until this call completes.
    void injectManager(AppStartupManager appStartupManager);
    void injectManager(LoginKickManager loginKickManager);
    // RequiredYounityFragment is injected under a separate method name rather than as another
    // injectFragment overload, so callers must use this name.
    void injectAvailabilityUpdateFragment(RequiredYounityFragment requiredYounityFragment);

    // The playback object's @Inject members are filled only through this call, so it needs a built
    // component instance to run against.
    void injectPlayback(ExoPlayerMusicPlayback exoPlayerMusicPlayback);

    // Injects the members declared on VideoPlayerActivity and its superclasses.
    void injectActivity(VideoPlayerActivity videoPlayerActivity);

    //Music
    MediaProvider mediaProvider();
    // Provision methods like this one let code with no inject method, or code needing an object on
    // demand, ask the component directly. Dagger keys each provision method on its return type
    // alone and ignores the method name.
    GetMusicQueueForIdsUseCase getMusicQueueForIdsUseCase();
    GetMusicFileSortedSetUseCase getMusicFileSortedSetUseCase();
    GetPlaylistsUseCase getPlaylistsUseCase();
    // The name and the type differ: getPodcastListUseCase yields a GetPodcastsUseCase, and callers
    // must use the name as written.
    GetPodcastsUseCase getPodcastListUseCase();
    GetMusicFilesInPlaylistUseCase getMusicFilesInPlaylistUseCase();
    // getStreamingAudioUrlUseCase returns a GetStreamingAudioUriUseCase; only the return type
    // decides what gets built.
    GetStreamingAudioUriUseCase getStreamingAudioUrlUseCase();
    // This method lacks the UseCase suffix in its name but still returns a
    // GetAlbumArtForSongIdUseCase.
    GetAlbumArtForSongIdUseCase getAlbumArtForSongId();


    //File Browsing
    GetFileSetForIdsUseCase getFileSetForIdsUseCase();
    GetParentlessHomeFoldersUseCase getParentlessHomeFoldersUseCase();
    GetVolumesWithHomelessMountsUseCase getVolumesWithHomelessMountsUseCase();
    GetFilesByParentPathHashUseCase getFilesByParentPathHashUseCase();
    GetFilesForHomelessMountsUseCase getFilesForHomelessMountsUseCase();
    // GetGlobalSearchResultsUseCase sits under file browsing here, but like every provision method
    // it is resolved by type alone. Its position or grouping in this interface has no effect.
    GetGlobalSearchResultsUseCase getGlobalSearchResultsUseCase();

    //Photos
    GetPhotoSuitesUseCase getPhotoSuitesUseCase();
    GetGoProPhotosUseCase getGoProPhotosUseCase();
    GetPhotoItemSuitePathUseCase getPhotoItemSuitePathUseCase();
    GetPhotoItemSetForIdsUseCase getPhotoItemSetForIdsUseCase();
    GetPhotosAndPhotoFoldersInPathUseCase getPhotosAndPhotoFoldersInPathUseCase();
    GetPhotoItemSuitePathWithCountsUseCase getPhotoItemSuitePathWithCountsUseCase();
    GetRecentPhotosUseCase getRecentPhotosUseCase();

    //Videos
    GetVideosByCategoryUseCase getVideosByCategoryUseCase();
    GetStreamingVideoUrlUseCase getStreamingVideoUrlUseCase();

    //Settings
    ResetPasswordUseCase resetPasswordUseCase();
    GetUserDataUseCase getUserDataUseCase();
    GetDiskUsageUseCase getDiskUsageUseCase();
    GetDeviceAccountInfoUseCase getDeviceAccountInfoUseCase();
    SetNewUserNameUseCase setNewUserNameUseCase();
    SetNewUserPasswordUseCase setNewUserPasswordUseCase();
    DeregisterDeviceUseCase deregisterDeviceUseCase();
    SendTicketWithLogsUseCase sendTicketWithLogsUseCase();

    //Devices
    GetCloudDeviceSummaryUseCase getCloudDeviceSummaryUseCase();
    UpdateNetworkDiscoveredLanAddressesUseCase updateNetworkDiscoveredLanAddressesUseCase();
    CheckForDeviceUpdateUseCase checkForDeviceUpdateUseCase();
    TestCloudDeviceAvailabilityUseCase testCloudDeviceAvailabilityUseCase();
    UpdateVolumeMetaDataUseCase updateVolumeMetaDataUseCase();
    GetVolumeInfoForDeviceUseCase getVolumeInfoForDeviceUseCase();

    //Meta Data
    GetDigestMetaDataUseCase getDigestMetaDataUseCase();

    //Polling
    GetDeviceCloudUpdatesUseCase getDeviceCloudUpdatesUseCase();
    MyDeviceCheckInUseCase myDeviceCheckInUseCase();
    GetAvailabilityMapUseCase getAvailabilityMapUseCase();

    //Download
    GetUniqueIdToDownloadInfoMapUseCase getUniqueIdToDownloadInfoMap();
    DownloadPhotoItemUseCase downloadPhotoItemUseCase();
    DownloadPhotoItemForViewingUseCase downloadPhotoItemForViewingUseCase();
    DownloadFileForViewingUseCase downloadFileForViewingUseCase();
    DownloadFileUseCase downloadFileUseCase();
    StopAllCurrentDownloadsUseCase stopAllCurrentDownloadsUseCase();
    DeleteDownloadUseCase deleteDownloadUseCase();
    DeletePendingDownloadsUseCase deletePendingDownloadsUseCase();

    //Login & Account Management
    CreateAccountViaSocialMediaUseCase createAccountViaSocialMediaUseCase();
    CreateAccountUseCase createAccountUseCase();
    CheckSubmissionStatusUseCase checkSubmissionStatusUseCase();
    SubmitPurchaseTokenUseCase submitPurchaseTokenUseCase();
    LoginAccountToYounityUseCase loginAccountToYounityUseCase();
    // getAccountStateUseCase returns a GetAccountStatusUseCase, so the method name and type name
    // differ.
    GetAccountStatusUseCase getAccountStateUseCase();
    // Listing a new use case type here compiles only if a module or an @Inject constructor
    // supplies a binding for it; otherwise Dagger fails the build.
    GetActiveLoginMethodsUseCase getActiveLoginMethodsUseCase();
    // Despite its name, getPaywallFeatureSet returns the GetPaywallFeatureSetUseCase instance
    // rather than a feature set.
    GetPaywallFeatureSetUseCase getPaywallFeatureSet();
}
