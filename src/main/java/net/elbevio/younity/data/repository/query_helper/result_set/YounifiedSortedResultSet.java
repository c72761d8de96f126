package net.elbevio.younity.data.repository.query_helper.result_set;

import android.database.Cursor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.query_helper.result_set.entity_collection.EntityCollection;
import net.elbevio.younity.data.repository.query_helper.result_set.entity_collection.IndexedStringFirstSortedEntityCollection;
import net.elbevio.younity.data.repository.query_helper.result_set.entity_collection.NonIndexedStringFirstSortedEntityCollection;
import net.elbevio.younity.data.repository.query_helper.result_set.entity_collection.NonStringFirstSortedEntityCollection;
import net.elbevio.younity.data.repository.query_helper.result_set.entity_collection.UnsortedEntityCollection;
import net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data.SupplementalDataHolder;
import net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data.SupplementalDataInitializer;
import net.elbevio.younity.data.repository.query_helper.result_set.supplementary_data.SupplementalDataType;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ColumnSortSchema;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.presentation.service.update.AvailabilityListener;
import net.elbevio.younity.presentation.service.update.DownloadInfoListener;
import net.elbevio.younity.presentation.view.adapters.SingleTypeEntityFilter;

/**
 * Result set that seeks to unify the appearance of lists of derived {@code MetaDataObjectWrappers}
 * such that multiple entries with different {@code ID}s that alias to the same entity for the 
 * user are displayed together as a single UI item representing all of the entries.
 * <p>
 * The objects should all be of the same type in order to ensure that they have comparable
 * sort keys.
 * </p><p>
 * The purpose of the {@code ResultSet} system is to persist and provide quick access to information
 * intended for direct use rapid rendering of adapter layouts and the response to events related to that
 * information. This calculated information is useful for ensuring that fluid UI operation is maintained
 * despite asynchronous changes to underlying cached data
 * </p>
 * 
 * @param <T> the type of the objects held by this set
 */
public class YounifiedSortedResultSet<T extends MetaDataObjectWrapper> implements AvailabilityListener, DownloadInfoListener {
    private String fullyQualifiedGenericClassName;
    
    /**
     * @param filterArray per-entity flags selecting which entities to include, or {@code null} to include all
     * @return the unique IDs of the displayed objects of the selected entities
     */
    public String[] convertToUniqueIdArray(Boolean[] filterArray) {
        // filterArray is indexed by entity position without headers, so it must have at least as
        // many elements as there are entities, and a null element throws on unboxing.
        List<YounifiedEntity<T>> younifiedEntities = getApplicableEntityCollection().getYounifiedEntitiesWithoutHeaders();
        //Flatten 
        ArrayList<T> entities = new ArrayList<T>(younifiedEntities.size());
        for (int i = 0; i < younifiedEntities.size(); i++) {
            if (filterArray == null || filterArray[i]) entities.add(younifiedEntities.get(i).getObjectToDisplay());
        }
        String[] uniqueIdArray = new String[entities.size()];
        for (int i = 0; i < uniqueIdArray.length; i++) {
            uniqueIdArray[i] = entities.get(i).getUniqueId();
        }
        
        return uniqueIdArray;
    }
    
    /**
     * All the information related to including supplementary data, unifying, and sorting that is specific
     * to the entity type and which is modular in nature are passed as constructor arguments; the unification
     * and sort schemas can be set to {@code null} instead to suppress these functions.
     * 
     * @param emptyPrototypeToClone an unpopulated instance of the generic class from which new populated instances will be initialized
     */
    public YounifiedSortedResultSet(T emptyPrototypeToClone, YounificationSchema<T> younificationSchema, ObjectSortSchema<T> objectSortSchema, SupplementalDataInitializer supplementalDataInitializer) {
        // This field is set but getFullyQualifiedGenericClassName reads the prototype's class
        // directly.
        this.fullyQualifiedGenericClassName = emptyPrototypeToClone.getClass().getName();
        this.emptyPrototypeToClone = emptyPrototypeToClone;
        this.younificationSchema = younificationSchema;
        this.objectSortSchema = objectSortSchema;
        this.supplementalDataInitializer = supplementalDataInitializer;
        
        supplementalDataHolder = new SupplementalDataHolder();
        resultSetListeners = new LinkedList<WeakReference<ResultSetListener>>();
        
        // Both schemas share the one holder, so supplemental data loaded later is seen by grouping
        // and sorting.
        if(younificationSchema != null) younificationSchema.setSupplementalDataHolder(supplementalDataHolder);
        if(objectSortSchema != null) objectSortSchema.setSupplementalDataHolder(supplementalDataHolder);
    }
    
    /**
     * Filters the set to display to those which pass the specified filter.
     * 
     * @param searchText the text searched for in the filter
     */
    public void applySearchFilter(SingleTypeEntityFilter<T> searchFilter, String searchText) {
        currentlyAppliedFilter = searchFilter;
        this.searchText = searchText;
        // The filter always runs against the unfiltered collection, so applying a new filter
        // replaces the previous one instead of narrowing it.
        filteredEntityCollection = originalEntityCollection.applySearchFilter(searchFilter, searchText);
    }

    /**
     * {@link YounifiedSortedResultSet#applySearchFilter(SingleTypeEntityFilter, String)}
     */
    public void removeSearchFilter() {
        currentlyAppliedFilter = null;
        searchText = null;
        filteredEntityCollection = null;
    }

    public void addListener(ResultSetListener resultSetListener) {
        // Listeners are held weakly, so a caller must keep its own strong reference or the
        // listener will be dropped after collection.
        resultSetListeners.add(new WeakReference<ResultSetListener>(resultSetListener));
    }
    
    public void removeListener(ResultSetListener resultSetListener) {
        Iterator<WeakReference<ResultSetListener>> resultSetListenerIterator = resultSetListeners.iterator();
        while (resultSetListenerIterator.hasNext()) {
            // Compared by identity, not equals; every weak entry pointing to the same listener is
            // removed, including duplicates.
            if (resultSetListenerIterator.next().get() == resultSetListener) 
                resultSetListenerIterator.remove();
        }
    }
    
    public SupplementalDataHolder getSupplementalDataHolder() {
        return supplementalDataHolder;
    }

    /**
     * Builds the entity collection matching the current sort schema.
     */
    @SuppressWarnings("unchecked")
    protected void instantiateEntityCollection(Collection<YounifiedEntity<T>> younifiedEntities) {
        if (objectSortSchema != null) {
            // A non-string first sort key takes precedence over the alpha-index flag. An empty
            // scheme array falls through to the string-first branches.
            if (objectSortSchema.getSpecifiedSortValueSchemes().length != 0 && objectSortSchema.getSpecifiedSortValueSchemes()[0].getSortablePropertyType() != ColumnSortSchema.SortablePropertyType.STRING) {
                originalEntityCollection = new NonStringFirstSortedEntityCollection<T>(objectSortSchema, younifiedEntities);
            } else if (objectSortSchema.getUseAlphaIndex()) {
                originalEntityCollection = new IndexedStringFirstSortedEntityCollection<T>(younifiedEntities, objectSortSchema);
            } else {
                originalEntityCollection = new NonIndexedStringFirstSortedEntityCollection<T>(younifiedEntities, objectSortSchema);
            }
        } else {
            // With no sort schema the entities keep the order the populate methods produced.
            originalEntityCollection = new UnsortedEntityCollection<T>(younifiedEntities);
        }
    }

    /**
     * Resort the current items in the set.
     */
    @SuppressWarnings({ "unchecked" })
    public void resortSet(ObjectSortSchema objectSortSchema) {
        // A null schema is accepted and yields an unsorted collection; sort values already
        // populated are left on the objects.
        this.objectSortSchema = objectSortSchema;
        if (objectSortSchema != null) {
            objectSortSchema.setSupplementalDataHolder(supplementalDataHolder);
            // Sort values are recomputed for every object, not only displayed ones, because any
            // member of an entity may become the displayed one later.
            List<YounifiedEntity<T>> younifiedEntities = originalEntityCollection.getYounifiedEntitiesWithoutHeaders();
            for (YounifiedEntity<T> younifiedEntity : younifiedEntities) {
                ArrayList<T> objectList = younifiedEntity.younifiedList;
                for (T object : objectList) {
                    objectSortSchema.getSortValuePopulator().populateSortableValues(object);
                }
            }
        }
        // The entity list is read again after the loop so the new collection is built with the new
        // sort schema. Header entries are excluded so they are not treated as data.
        instantiateEntityCollection(originalEntityCollection.getYounifiedEntitiesWithoutHeaders());
        // A filtered view built on the old collection would still reflect the old order, so it is
        // rebuilt from the same filter and text.
        if(currentlyAppliedFilter != null) applySearchFilter(currentlyAppliedFilter, searchText);
    }
    
    /**
     * Intended for building an entire set initially from cursor data
     */
    @SuppressWarnings("unchecked")
    public void populateSet(Cursor cursor) {
        Collection<YounifiedEntity<T>> younifiedEntities;
        if(younificationSchema == null) {
            younifiedEntities = populateFromCursor(cursor, emptyPrototypeToClone);
        } else {
            younifiedEntities = populateFromCursor(cursor, emptyPrototypeToClone, younificationSchema);
        }
         
        instantiateEntityCollection(younifiedEntities);
    }
    
    /**
     * Intended for building an entire set initially from a list of objects
     */
    @SuppressWarnings("unchecked")
    public void populateSet(List<T> metaDataList) {
        Collection<YounifiedEntity<T>> younifiedEntities;
        if(younificationSchema == null) {
            younifiedEntities = populateFromList(metaDataList);
        } else {
            younifiedEntities = populateFromList(metaDataList, younificationSchema);
        }
         
        instantiateEntityCollection(younifiedEntities);
    }

    /**
     * @return the number of items in the set including section headers
     */
    public int getCount() {
        return getApplicableEntityCollection().getCount();
    }
    
    protected T getObjectToDisplay(int position) {
        return getApplicableEntityCollection().getObjectToDisplay(position);
    }
    //TODO: Refactor cursor population into ResultSet s with custom Constructor
    /* From cursor with no unification */
    private Collection<YounifiedEntity<T>> populateFromCursor(Cursor cursor, MetaDataObjectWrapper emptyPrototypeToClone) {
        /* Populate one new object from each row of data, each wrapped in its own entity */
        List<YounifiedEntity<T>> younifiedEntities = new LinkedList<YounifiedEntity<T>>();
        int[] ordinalIndexedColumnIndexArray = emptyPrototypeToClone.createOrdinalIndexedColumnIndexArray(cursor);
        List<T> unsortedEntities = new LinkedList<T>();
        
        while (cursor.moveToNext()) {
            T entity = (T) emptyPrototypeToClone.createEmptyClone();
            entity.populateFromCursor(cursor, ordinalIndexedColumnIndexArray);
            unsortedEntities.add(entity);
        }
        
        // Supplemental data must be in the holder before sort values are populated, because the
        // sort schema was given this holder in the constructor and may read from it.
        supplementalDataInitializer.populateHolder(supplementalDataHolder, unsortedEntities);
        // The initializer is single-use: it is cleared after filling the holder, so a second
        // populateSet call on the same instance throws NullPointerException here or in the other
        // populate paths.
        supplementalDataInitializer = null;
        
        for (T entity : unsortedEntities) {
            if (objectSortSchema != null) objectSortSchema.getSortValuePopulator().populateSortableValues(entity);
            
            YounifiedEntity<T> younifiedEntity = new YounifiedEntity<T>();
            // Without unification each row is its own entity, so the count is always 1 and the
            // displayed object is at index 0.
            younifiedEntity.uniquelyIdentifiedCount = 1;
            younifiedEntity.displayIndex = 0;
            younifiedEntity.younifiedList = new ArrayList<T>();
            younifiedEntity.younifiedList.add(entity);
            
            younifiedEntities.add(younifiedEntity);
        }
        
        return younifiedEntities;
    }
    
    /* From cursor */
    private Collection<YounifiedEntity<T>> populateFromCursor(Cursor cursor, MetaDataObjectWrapper emptyPrototypeToClone, YounificationSchema<T> younificationSchema) {
        /* Populate one new object from each row of data, then group the objects
         * that share the same grouping hash into a single entity */
        int[] ordinalIndexedColumnIndexArray = emptyPrototypeToClone.createOrdinalIndexedColumnIndexArray(cursor);
        List<T> unsortedEntities = new LinkedList<T>();
        
        while (cursor.moveToNext()) {
            T entity = (T) emptyPrototypeToClone.createEmptyClone();
            entity.populateFromCursor(cursor, ordinalIndexedColumnIndexArray);
            unsortedEntities.add(entity);
        }
        
        supplementalDataInitializer.populateHolder(supplementalDataHolder, unsortedEntities);
        // Cleared after one use, so this set can be populated only once.
        supplementalDataInitializer = null;
        //TODO: Add option to pre-populate sortable parameters without having to interate mutable lists
        if (objectSortSchema != null) {
            for (T entity : unsortedEntities) {
                objectSortSchema.getSortValuePopulator().populateSortableValues(entity);
            }
        }
        
        // Entities whose grouping hash matches are merged into one entity. The result comes from
        // HashMap.values(), so the order of entities is not the cursor order; any order needed for
        // display is left to the entity collection's sort.
        HashMap<Long, YounifiedEntity<T>> entityMap = new HashMap<Long, YounifiedEntity<T>>();
        for (T entity : unsortedEntities) {
            Long groupingHash = younificationSchema.computeGroupingHashValue(entity);
            if (entityMap.containsKey(groupingHash)) {
                entityMap.get(groupingHash).younifiedList.add(entity);
            } else {
                YounifiedEntity<T> younifiedEntity = new YounifiedEntity<T>();
                younifiedEntity.younifiedList = new ArrayList<T>();
                younifiedEntity.younifiedList.add(entity);
                entityMap.put(groupingHash, younifiedEntity);
            }
        }
        
        // Values of the HashMap are used in place, so no copy is made; the collection stays backed
        // by the map.
        Collection<YounifiedEntity<T>> younifiedEntities = entityMap.values();
        for (YounifiedEntity<T> younifiedEntity : younifiedEntities) {
            // The index refers to a position within younifiedList, and the object at that position
            // is what the entity shows.
            younifiedEntity.displayIndex = younificationSchema.pickPositionToDisplay(younifiedEntity.younifiedList);
            
            Iterator<T> entityIterator = younifiedEntity.younifiedList.iterator();
            // The identity count comes from distinct identity hashes, so the count can be smaller
            // than the list size. For identity hashes [11, 11, 42] in one group the count is 2.
            Set<Long> identityHashes = new TreeSet<Long>();
            while (entityIterator.hasNext()) {
                identityHashes.add(younificationSchema.computeIdentityHashValue(entityIterator.next()));
            }
            // Rows that share a grouping hash but also share an identity hash count as one
            // distinct item.
            younifiedEntity.uniquelyIdentifiedCount = identityHashes.size();
        }
        
        return younifiedEntities;
    }
    
    //TODO: Reduce repeated unification schema logic across populate from list and cursor
    protected EntityCollection<T> getApplicableEntityCollection() {
        // The filtered collection is used only while a filter object is set. removeSearchFilter
        // clears both, so they stay consistent.
        return currentlyAppliedFilter == null ? originalEntityCollection : filteredEntityCollection;
    }
    
    /**
     * From list with no unification
     */
    private Collection<YounifiedEntity<T>> populateFromList(List<T> metaDataObjects) {
        List<YounifiedEntity<T>> younifiedEntities = new LinkedList<YounifiedEntity<T>>();
        supplementalDataInitializer.populateHolder(supplementalDataHolder, metaDataObjects);
        // Cleared after one use, so this set can be populated only once.
        supplementalDataInitializer = null;
        
        for (T metaDataObject : metaDataObjects) {
            if (objectSortSchema != null) objectSortSchema.getSortValuePopulator().populateSortableValues(metaDataObject);
            
            YounifiedEntity<T> younifiedEntity = new YounifiedEntity<T>();
            // Same one-object-per-entity rule as the non-unified cursor path: count 1, display
            // index 0.
            younifiedEntity.uniquelyIdentifiedCount = 1;
            younifiedEntity.displayIndex = 0;
            younifiedEntity.younifiedList = new ArrayList<T>();
            younifiedEntity.younifiedList.add(metaDataObject);
            
            younifiedEntities.add(younifiedEntity);
        }
        
        return younifiedEntities;
    }
    
    /**
     * From list 
     */
    private Collection<YounifiedEntity<T>> populateFromList(List<T> metaDataObjects, YounificationSchema<T> younificationSchema) {
        // Holder is filled before sort values are populated so the sort schema can read
        // supplemental data.
        supplementalDataInitializer.populateHolder(supplementalDataHolder, metaDataObjects);
        // Cleared after one use, so this set can be populated only once.
        supplementalDataInitializer = null;
        List<T> unsortedEntities = new ArrayList<T>();
        for (T metaDataObject : metaDataObjects) {
            if(objectSortSchema != null) objectSortSchema.getSortValuePopulator().populateSortableValues(metaDataObject);
            unsortedEntities.add(metaDataObject);
        }
        
        HashMap<Long, YounifiedEntity<T>> entityMap = new HashMap<Long, YounifiedEntity<T>>();
        // Keyed by the index of the first member of each group, so values() returns groups in the
        // order their first object appears in the input list. For input grouping hashes [7, 3, 7,
        // 5] the groups come out as {0: [a, c]}, {1: [b]}, {3: [d]}.
        TreeMap<Integer, YounifiedEntity<T>> orderedEntities = new TreeMap<Integer, YounifiedEntity<T>>();
        for (int i = 0; i < unsortedEntities.size(); i++) {
            T entity = unsortedEntities.get(i);
            Long groupingHash = younificationSchema.computeGroupingHashValue(entity);
            if (entityMap.containsKey(groupingHash)) {
                entityMap.get(groupingHash).younifiedList.add(entity);
            } else {
                YounifiedEntity<T> younifiedEntity = new YounifiedEntity<T>();
                younifiedEntity.younifiedList = new ArrayList<T>();
                younifiedEntity.younifiedList.add(entity);
                entityMap.put(groupingHash, younifiedEntity);
                orderedEntities.put(i, younifiedEntity);
            }
        }
        
        Collection<YounifiedEntity<T>> younifiedEntities = orderedEntities.values();
        for (YounifiedEntity<T> younifiedEntity : younifiedEntities) {
            younifiedEntity.displayIndex = younificationSchema.pickPositionToDisplay(younifiedEntity.younifiedList);
            
            Iterator<T> entityIterator = younifiedEntity.younifiedList.iterator();
            Set<Long> identityHashes = new TreeSet<Long>();
            while (entityIterator.hasNext()) {
                identityHashes.add(younificationSchema.computeIdentityHashValue(entityIterator.next()));
            }
            younifiedEntity.uniquelyIdentifiedCount = identityHashes.size();
        }
        
        return younifiedEntities;
    }
    
    /**
     * @param position the position including header entries but not filtered entries
     * @return if the entity at the specified position is a header
     */
    public boolean isHeaderAtPosition(int position) {
        return getApplicableEntityCollection().isHeaderAtPosition(position);
    }

    /**
     * @param position the position including header entries but not filtered entries
     * @return an array containing one unique ID for each distinct identity in the younified entity
     */
    public String[] expandYounifiedEntityToUniqueIdArray(int position) {
        YounifiedEntity<T> targetYounifiedEntity = getApplicableEntityCollection().getYounifiedEntity(position);
        
        // Objects are grouped by identity hash and one object per identity is returned. The order
        // of the ids follows HashMap iteration, not list order.
        HashMap<Long, ArrayList<T>> targetYounifiedEntityMap = new HashMap<Long, ArrayList<T>>();
        for (T entity : targetYounifiedEntity.younifiedList) {
            // Requires a non-null unification schema; a set built without one throws
            // NullPointerException here.
            long identityHashValue = younificationSchema.computeIdentityHashValue(entity);
            if (targetYounifiedEntityMap.containsKey(identityHashValue))
                targetYounifiedEntityMap.get(identityHashValue).add(entity);
            else {
                ArrayList<T> list = new ArrayList<T>();
                list.add(entity);
                targetYounifiedEntityMap.put(identityHashValue, list);
            }
        }
        
        ArrayList<T> expandedEntityList = new ArrayList<T>(targetYounifiedEntityMap.values().size());
        for (ArrayList<T> identityList : targetYounifiedEntityMap.values()) {
            //TODO: support consolidating File and Download info into the same object.
            int positionToDisplay = younificationSchema.pickPositionToDisplay(identityList);
            // pickPositionToDisplay is applied to each identity sublist here, so the index is
            // relative to that sublist, not to younifiedList.
            expandedEntityList.add(identityList.get(positionToDisplay));
        }
        
        String[] uniqueIdArray = new String[expandedEntityList.size()];
        for (int i = 0; i < expandedEntityList.size(); i++) {
            uniqueIdArray[i] = expandedEntityList.get(i).getUniqueId();
        }
        
        return uniqueIdArray;
    }
    
    /**
     * Recomputes the display index and the count of distinct identities of every younified entity
     */
    //TODO: Refactor to have single definition of Younification schema
    public void recalculateYounificationEntityData() {
        if (younificationSchema != null) {
            // Only the unfiltered collection is walked. Filtered entities share the same entity
            // objects, so their data is updated too.
            List<YounifiedEntity<T>> younifiedEntities = originalEntityCollection.getYounifiedEntitiesWithoutHeaders();
            for (YounifiedEntity<T> younifiedEntity : younifiedEntities) {
                younifiedEntity.displayIndex = younificationSchema.pickPositionToDisplay(younifiedEntity.younifiedList);
                
                Iterator<T> entityIterator = younifiedEntity.younifiedList.iterator();
                Set<Long> identityHashes = new TreeSet<Long>();
                while (entityIterator.hasNext()) {
                    identityHashes.add(younificationSchema.computeIdentityHashValue(entityIterator.next()));
                }
                younifiedEntity.uniquelyIdentifiedCount = identityHashes.size();
            }
        }
    }
    
    /**
     * @param position in the list of which to get the younified entity
     * @return the younified entity at the specified position, including for headers
     */
    public YounifiedEntity<T> getYounifiedEntity(int position) {
        return getApplicableEntityCollection().getYounifiedEntity(position);
    }

    /**
     * Removes the specified entity from the set
     * 
     * @param position the position of the entity to remove
     */
    public void removeYounifiedEntity(int position) {
        // While a filter is active the position refers to the filtered view, so the entity is
        // located in the unfiltered collection and the filtered collection is rebuilt.
        if (currentlyAppliedFilter == null) {
            originalEntityCollection.removeYounifiedEntity(position);
            return;
        }
        YounifiedEntity<T> targetYounifiedEntity = filteredEntityCollection.getYounifiedEntity(position);
        for (int i = 0, count = originalEntityCollection.getCount(); i < count; i++) {
            if (originalEntityCollection.getYounifiedEntity(i) == targetYounifiedEntity) {
                originalEntityCollection.removeYounifiedEntity(i);
                break;
            }
        }
        applySearchFilter(currentlyAppliedFilter, searchText);
    }
    
    public YounificationSchema<T> getYounificationSchema() {
        return younificationSchema;
    }
    
    /**
     * Logs start and end markers for the set
     */
    public void logSet() {
        Logger.d("Result Set Start: ", "--------------------------------------------------------");
        
        //TODO: Refactor to reduce code repetition here
        
        Logger.d("Result Set End: ", "--------------------------------------------------------");
    }

    public String getFullyQualifiedGenericClassName() {
        return emptyPrototypeToClone.getClass().getName();
    }

    public Set<SupplementalDataType> getIncludedDataTypes() {
        return supplementalDataHolder.getIncludedDataTypes();
    }   
    
    
    @Override
    public void onNewAvailabilityInfo(AvailabilityInfoMap newAvailabilityInfo) {
        // Availability is replaced first because display choice and identity counts may depend on
        // it; listeners are told only after recalculation.
        supplementalDataHolder.initAvailabilityMap(newAvailabilityInfo);
        recalculateYounificationEntityData();
        notifyCompleteSetChange();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onNewDownloadInformation(Map<String, DownloadWrapper> uniqueIdToUpdatedDownloadMap, Set<String> deletedUniqueIds) {      
        // Only the displayed object's id of each entity is checked against the update, so changes
        // to non-displayed members do not mark their entity as affected.
        List<YounifiedEntity> affectedEntities = new LinkedList<YounifiedEntity>();
        
        //Find entities that have updated download information in the current result set and update the supplemental data holder
        for (int i = 0, resultSetSize = originalEntityCollection.getCount(); i < resultSetSize; i++) {
            if (!originalEntityCollection.isHeaderAtPosition(i)) {
                String uniqueId = originalEntityCollection.getObjectToDisplay(i).getUniqueId();
                // An id found in both the update map and the deleted set is treated as an update.
                if (uniqueIdToUpdatedDownloadMap.containsKey(uniqueId)) {
                    DownloadWrapper updatedDownload = uniqueIdToUpdatedDownloadMap.get(uniqueId);
                    supplementalDataHolder.addDownloadInfo(updatedDownload);
                    
                    affectedEntities.add(originalEntityCollection.getYounifiedEntity(i));
                } else if (deletedUniqueIds.contains(uniqueId)) {
                    supplementalDataHolder.removeDownloadInfo(uniqueId);
                    
                    affectedEntities.add(originalEntityCollection.getYounifiedEntity(i));
                }
            }
        }
        
        List<Integer> affectedPositions = new LinkedList<Integer>();
        //Find entities that have updated download information in the currently filtered set
        for (int i = 0, applicableCount = getApplicableEntityCollection().getCount(); i < applicableCount; i++) {
            // Matching uses contains on entity objects, so an entity from the original collection
            // is found in the filtered one only as the same instance or an equal one. Positions
            // reported are in the filtered view, which is what listeners show.
            if (!getApplicableEntityCollection().isHeaderAtPosition(i) && affectedEntities.contains(getApplicableEntityCollection().getYounifiedEntity(i))) {
                affectedPositions.add(i);
            }
        }
        
        //Send incremental updates to the result sets listeners
        if(!affectedPositions.isEmpty()) notifyPositionSpecificChange(affectedPositions);
    }    
    
    public void notifyCompleteSetChange() {
        Iterator<WeakReference<ResultSetListener>> resultSetListenerIterator = resultSetListeners.iterator();
        while (resultSetListenerIterator.hasNext()) {
            ResultSetListener resultSetListener = resultSetListenerIterator.next().get();
            // Listeners whose referents were collected are pruned while notifying.
            if(resultSetListener != null) {
                resultSetListener.onCompleteSetChange();
            } else resultSetListenerIterator.remove();
        }
    }
    
    public void notifyPositionSpecificChange(List<Integer> affectedPositions) {
        Iterator<WeakReference<ResultSetListener>> resultSetListenerIterator = resultSetListeners.iterator();
        while (resultSetListenerIterator.hasNext()) {
            ResultSetListener resultSetListener = resultSetListenerIterator.next().get();
            // Each listener receives the same list instance.
            if(resultSetListener != null) {
                resultSetListener.onPositionSpecificChange(affectedPositions);
            } else resultSetListenerIterator.remove();
        }
    }
    
    /**
     * @param sectionHeaderIndex the index in the section headers of the {@code YounifiedSortedResultSet}
     * @return the position within the {@code YounifiedSortedResultSet} of the header associated
     * with the specified section. For example if you have an initial header followed by three elements,
     * the second header would have an index of 4. 
     */
    public int getHeaderPositionFromHeaderIndex(int sectionHeaderIndex) {
       // Only valid while the applicable collection is an
       // IndexedStringFirstSortedEntityCollection, which instantiateEntityCollection builds only
       // when the first sort scheme is a string and the sort schema enables the alpha index; any
       // other collection makes this cast throw ClassCastException.
       return ((IndexedStringFirstSortedEntityCollection)getApplicableEntityCollection()).getHeaderPositionFromHeaderIndex(sectionHeaderIndex);
    }

    /**
     * @param positionIncludingHeaders
     * @return the index in the section headers of the most recently received header, e.g., the
     * header associated with the collection of items to which the entity corresponding to the
     * input position is associated
     */
    public int getHeaderIndexForPosition(int positionIncludingHeaders) {
        // Same precondition as getHeaderPositionFromHeaderIndex: the applicable collection must be
        // the alpha-indexed string-sorted collection or the cast fails.
        return ((IndexedStringFirstSortedEntityCollection)getApplicableEntityCollection()).getHeaderIndexForPosition(positionIncludingHeaders);
    }
    
    public ArrayList<String> getOrderedSections() {
        // Same precondition: section labels exist only on the alpha-indexed string-sorted
        // collection.
        return ((IndexedStringFirstSortedEntityCollection)getApplicableEntityCollection()).getBucketLabels();
    }
    
    // INSTANCE VARIABLES BELOW -------------------------------------------------------------------
    
    protected T emptyPrototypeToClone;
    protected EntityCollection<T> originalEntityCollection;
    protected EntityCollection<T> filteredEntityCollection;
    protected YounificationSchema<T> younificationSchema;
    protected ObjectSortSchema<T> objectSortSchema;
    protected SupplementalDataInitializer supplementalDataInitializer;
    
    protected SupplementalDataHolder supplementalDataHolder;
    
    protected SingleTypeEntityFilter<T> currentlyAppliedFilter;
    protected String searchText;
    
    /**
     * Entries are WeakReferences, so null referents are possible until the next notify prunes
     * them.
     */
    protected List<WeakReference<ResultSetListener>> resultSetListeners;
}
