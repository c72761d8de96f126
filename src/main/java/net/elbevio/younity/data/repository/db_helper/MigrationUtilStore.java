/*
 * Keeps, in a private SharedPreferences file, the device volumes that still need digests, each
 * stored as its serialized string in one string set under a single key. Writes replace the whole
 * set, and removal reads the list, drops one match and writes the rest back while holding a static
 * lock shared by all instances.
 */
package net.elbevio.younity.data.repository.db_helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;

public class MigrationUtilStore
{
    private SharedPreferences sharedPreferences;

    public static final String PREFS_NAME = "MigrationUtilFile";
    public static final String VOLUMES_REQUIRING_DIGEST_POLL_KEY = "VOLUMES_REQUIRING_DIGEST_POLL_KEY_KEY";
    
    public static Object migrationLock = new Object();

    public MigrationUtilStore(Context applicationContext)
    {
        this.sharedPreferences = applicationContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }
    
    public void setDeviceVolumesNeedingDigests(List<DeviceVolume> deviceVolumesNeedingDigests)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The TreeSet sorts the strings and drops duplicates, so volumes with equal serialized
        // forms are kept once.
        Set<String> deviceVolumePairStrings = new TreeSet<>();
        for(DeviceVolume deviceVolume : deviceVolumesNeedingDigests)
        {
            deviceVolumePairStrings.add(deviceVolume.serialize());
        }
        editor.putStringSet(VOLUMES_REQUIRING_DIGEST_POLL_KEY, deviceVolumePairStrings);
        // commit writes synchronously, so the new set is saved before this method returns.
        editor.commit();
    }
    
    
    public void removeDeviceVolumeNeedingDigest(DeviceVolume upToDateDeviceVolume)
    {
        synchronized (migrationLock)
        {
            List<DeviceVolume> deviceVolumes = getDeviceVolumesNeedingDigests();
            
            for (Iterator<DeviceVolume> deviceVolumeIterator = deviceVolumes.iterator(); deviceVolumeIterator.hasNext();)
            {
                DeviceVolume deviceVolume = deviceVolumeIterator.next();
                // Volumes are matched by their serialized strings rather than by object equality.
                if(deviceVolume.serialize().equals(upToDateDeviceVolume.serialize()))
                {
                    Logger.d(this.getClass().getName() + "#removeDeviceVolumeNeedingDigest", "Device volume being removing from the list needed digests: "+deviceVolume.serialize());

                    deviceVolumeIterator.remove();

                    // Writing happens only when a match is found, and the loop then stops, so an
                    // unknown volume leaves the stored set untouched.
                    setDeviceVolumesNeedingDigests(deviceVolumes);
                    break;
                }
            }
        }
        
    }
    
    public List<DeviceVolume> getDeviceVolumesNeedingDigests(){
        // When the key has never been written, the empty default gives an empty list.
        Set<String> deviceVolumeStrings = sharedPreferences.getStringSet(VOLUMES_REQUIRING_DIGEST_POLL_KEY, new TreeSet<String>());
        
        List<DeviceVolume> deviceVolumes = new LinkedList<>();
        for(String deviceVolumeSerializedString: deviceVolumeStrings){
            DeviceVolume deviceVolume = DeviceVolume.deserialize(deviceVolumeSerializedString);
            deviceVolumes.add(deviceVolume);
        }
        return deviceVolumes;
    }
    
    
    
}
