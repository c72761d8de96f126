/*
 * Tests the sort schemas that FileSortOption builds by running them through
 * NonStringFirstSortedEntityCollection on a handful of files. Each case builds FileWrapper objects
 * and fills in their sort values through the schema's populator. Each file is wrapped in its own
 * YounifiedEntity, and the test reads the names back in display order.
 */
package net.elbevio.younity.presentation.view.fragment.settings.sorting;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedEntity;
import net.elbevio.younity.data.repository.query_helper.result_set.entity_collection.NonStringFirstSortedEntityCollection;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The browse screens' sort choices, as FileSortOption builds them and the sorted collections apply them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileSortOptionTest {

    /**
     * uniqueId is derived from the name, so in the date test two files with equal dates tie-break
     * on "id-y" versus "id-z".
     */
    private static FileWrapper file(String name, boolean isFile, long modificationTime) {
        FileWrapper file = new FileWrapper();
        file.name = name;
        file.isFile = isFile;
        file.modificationTime = modificationTime;
        file.uniqueId = "id-" + name;
        return file;
    }

    private static List<String> sort(ObjectSortSchema<FileWrapper> schema, FileWrapper... files) {
        List<YounifiedEntity<FileWrapper>> entities = new ArrayList<>();
        for (FileWrapper file : files) {
            // Sort values are populated on each file before it goes into the collection, because
            // the collection orders entities by those populated values.
            schema.getSortValuePopulator().populateSortableValues(file);
            YounifiedEntity<FileWrapper> entity = new YounifiedEntity<>();
            // Each entity wraps a single file, so getObjectToDisplay returns that same file.
            entity.younifiedList = new ArrayList<>(Arrays.asList(file));
            entities.add(entity);
        }
        List<String> names = new ArrayList<>();
        // The collection does its ordering when constructed; the loop then reads it by index up to
        // getCount.
        NonStringFirstSortedEntityCollection<FileWrapper> sorted = new NonStringFirstSortedEntityCollection<>(schema, entities);
        for (int i = 0; i < sorted.getCount(); i++) {
            names.add(sorted.getObjectToDisplay(i).name);
        }
        return names;
    }

    @Test
    public void foldersComeFirstThenNamesInCollationOrder() {
        // Traced from the expected output, the second argument true means ascending and the third
        // true puts folders first.
        ObjectSortSchema<FileWrapper> schema = new FileSortOption().createObjectSortSchema(SortType.ALPHABETICAL, true, true, false);
        // The folders (isFile false), "Alpha" and "beta", lead the list, and each group is ordered
        // ignoring case, so "a.txt" comes before "B.txt".
        assertEquals(Arrays.asList("Alpha", "beta", "a.txt", "B.txt"),
                sort(schema, file("B.txt", true, 0), file("beta", false, 0), file("a.txt", true, 0), file("Alpha", false, 0)));
        // Descending reverses the names but keeps folders on top.
        schema = new FileSortOption().createObjectSortSchema(SortType.ALPHABETICAL, false, true, false);
        // With descending order, "beta" comes before "Alpha" and "B.txt" before "a.txt", but the
        // folders still come before the files.
        assertEquals(Arrays.asList("beta", "Alpha", "B.txt", "a.txt"),
                sort(schema, file("B.txt", true, 0), file("beta", false, 0), file("a.txt", true, 0), file("Alpha", false, 0)));
    }

    @Test
    public void dateSortBreaksTiesByUniqueIdInTheSameDirection() {
        // Here the second argument false means descending and the third false means folders are
        // not put first.
        ObjectSortSchema<FileWrapper> schema = new FileSortOption().createObjectSortSchema(SortType.DATE, false, false, false);
        // Without folders first a folder sorts by its date like any file; 5000000000 > Integer.MAX_VALUE.
        assertEquals(Arrays.asList("new", "z", "y", "old"),
                sort(schema, file("old", true, 1L), file("y", true, 300L), file("new", false, 5_000_000_000L), file("z", true, 300L)));
    }
}
