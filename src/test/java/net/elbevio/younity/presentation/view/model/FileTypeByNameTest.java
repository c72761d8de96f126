/*
 * Checks two lookups driven by a file name's extension: StringUtils picks the list icon drawable,
 * and MimeTypeByExtUtil picks a MIME type. The MIME type is taken from the platform first, then
 * the class's own table, and otherwise DEFAULT_FALLBACK_MIME_TYPE.
 */
package net.elbevio.younity.presentation.view.model;

import static org.junit.Assert.assertEquals;

import net.elbevio.younity.R;
import net.elbevio.younity.presentation.view.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The file list's icon and the viewer's MIME type, both chosen from the file name's extension. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileTypeByNameTest {

    @Test
    public void iconFollowsTheLastExtensionInAnyCase() {
        // Only the text after the last dot counts, and "PDF" matches regardless of case.
        assertEquals(R.drawable.vect_ic_file_pdf, StringUtils.getIconResForFileExtension("Report.2016.PDF"));
        assertEquals(R.drawable.vect_ic_file_docx, StringUtils.getIconResForFileExtension("cv.Docx"));
        // A name that is all extension, with nothing before the dot, gets the generic icon, and so
        // does a name with no dot at all.
        assertEquals(R.drawable.vect_ic_file_generic, StringUtils.getIconResForFileExtension(".pdf"));
        assertEquals(R.drawable.vect_ic_file_generic, StringUtils.getIconResForFileExtension("pdf"));
        // "gz" is the last extension and has no icon of its own, so "tar" earlier in the name is
        // not considered.
        assertEquals(R.drawable.vect_ic_file_generic, StringUtils.getIconResForFileExtension("backup.tar.gz"));
    }

    @Test
    public void mimeTypeComesFromThePlatformThenTheTableThenTheFallback() {
        // The table says application/pgp-signature; the platform's own answer wins.
        assertEquals("application/pgp-keys", MimeTypeByExtUtil.getMimeTypeForFileExtension("key.ASC"));
        // An extension that is not expected from the platform is answered from the class's own
        // table.
        assertEquals("text/vnd.in3d.3dml", MimeTypeByExtUtil.getMimeTypeForFileExtension("scene.3dml"));
        assertEquals(MimeTypeByExtUtil.DEFAULT_FALLBACK_MIME_TYPE, MimeTypeByExtUtil.getMimeTypeForFileExtension("x.nosuchext"));
        // A name without any dot falls through to the fallback type.
        assertEquals(MimeTypeByExtUtil.DEFAULT_FALLBACK_MIME_TYPE, MimeTypeByExtUtil.getMimeTypeForFileExtension("README"));
    }
}
