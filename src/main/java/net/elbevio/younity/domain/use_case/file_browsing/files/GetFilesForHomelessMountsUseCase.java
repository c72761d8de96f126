/*
 * Lists the top-level file entries for a volume, derived from its mounts. tryCatchRun gathers
 * every mount of the volumes matching volumeUuid; if that yields exactly one mount with an empty
 * path, the files at the volume's empty path are queried directly. Otherwise each non-home mount's
 * path is split into parent folder and name, the matching file metadata is looked up, and the
 * found entries are put into a YounifiedSortedResultSet. Either branch ends by posting the set to
 * the weakly held callback via postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import android.text.TextUtils;

import greendao.Mount;
import greendao.Volume;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetFilesForHomelessMountsUseCase extends YounifiedResultSetAbstractUseCase
    implements GetFilesForHomelessMountsUseCaseInterface{


  private WeakReference<Callback> weakCallback;
  private String volumeUuid;
  private YounificationSchema younificationSchema;
  private ObjectSortSchema objectSortSchema;

  @Inject
  public GetFilesForHomelessMountsUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository, MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository) {
    super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
  }

  @Override
  public void executeDefaultEnvironment(Callback callback, String volumeUuid, YounificationSchema younificationSchema, ObjectSortSchema objectSortSchema) {
    nullCheckCallback(callback);
    this.volumeUuid = volumeUuid;
    this.younificationSchema = younificationSchema;
    this.objectSortSchema = objectSortSchema;
    weakCallback = new WeakReference<Callback>(callback);
    instantiateUpperLevelCallbackForErrorHandling(callback);
    executeDefaultEnvironment();
  }

  @Override
  public void tryCatchRun() throws GeneralYounityException {
    // The repository returns a list for the uuid, so the mounts of every returned volume are
    // merged; an empty list leads to an empty result set.
    List<Volume> volumes = cloudDeviceRepository.getVolumesForUuid(volumeUuid);
    List<Mount> mountsForVolumes = new LinkedList<>();
    for(Volume volume : volumes){
      mountsForVolumes.addAll(volume.getMounts());
    }
    UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
    // Built from all volumes, the account's query params and the allowed data transfer methods,
    // then handed on to the per-mount branch.
    AvailabilityInfoMap availabilityInfoMap = new AvailabilityInfoMap(cloudDeviceRepository.getAllVolumes(), urlQueryParams, accountRepository.getPaywallFeatureSet().getAllowedDataTransferMethods());
    //A single mount with an empty path is treated as the volume root; its files are listed directly
    if(mountsForVolumes.size() == 1 && TextUtils.isEmpty(mountsForVolumes.get(0).getPath())){
      YounifiedSortedResultSet<FileWrapper> files = new YounifiedSortedResultSet<FileWrapper>(
              new FileWrapper(), younificationSchema, objectSortSchema, getDefaultSupplementalDataInitializer());
      metaDataRepository.getFilesWithPath("", false, volumeUuid, files);
      notifySuccess(files);
      // Returning here keeps the single root mount from also going through the per-mount lookup.
      return;
    }

    doNormalMountProcessing(mountsForVolumes, availabilityInfoMap);
  }



  private void doNormalMountProcessing(List<Mount> mountsForVolume, AvailabilityInfoMap availabilityInfoMap) {
    List<FileWrapper> fileEquivalentsForMounts = new LinkedList<>();
    for(Mount mount : mountsForVolume){
      // Home mounts are skipped, so they never appear in the result.
      if(!mount.getIsHome()){
        File mountFile = new File(mount.getPath());
        String folderName = mountFile.getName();
        String folderPath = mountFile.getPath();
        // Example: path "Music/Rock" gives name "Rock"; the path differs from it and its last
        // slash is at index 5, so the parent becomes "Music". Path "Music" equals its own name, so
        // the parent is the empty string.
        if(TextUtils.equals(folderName, folderPath)){
          folderPath = "";
        }else if(folderPath.lastIndexOf("/") != -1){
          folderPath = folderPath.substring(0, folderPath.lastIndexOf("/"));
        }
        FileWrapper file = metaDataRepository.getFileByPathAndName(folderPath, folderName);
        // Mounts with no matching metadata are dropped without notice, so the set can hold fewer
        // entries than there are mounts.
        if(file != null){
          fileEquivalentsForMounts.add(file);
        }
      }
    }
    YounifiedSortedResultSet<FileWrapper> fileSet = new YounifiedSortedResultSet<FileWrapper>(
            new FileWrapper(), younificationSchema, objectSortSchema, getDefaultSupplementalDataInitializer());
    fileSet.populateSet(fileEquivalentsForMounts);
    notifySuccess(fileSet);
  }

  private void notifySuccess(final YounifiedSortedResultSet<FileWrapper> files) {
    postExecutionThread.post(new Runnable() {
      @Override
      public void run() {
        // The weak reference is checked only inside the posted runnable, after the query has
        // finished.
        if(weakCallback.get() != null) {
          weakCallback.get().onFilesRetrieved(files);
        }
      }
    });
  }

  @Override
  protected boolean suitableForUiThread() {
    return false;
  }
}
