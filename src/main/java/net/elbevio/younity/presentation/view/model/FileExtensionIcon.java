/*
 * Maps a file extension to the drawable resource used as its icon. Each constant's name is the
 * lowercase extension it matches, and several extensions share one drawable. valueOfExt normalizes
 * its input and falls back to unknown when nothing matches.
 */
package net.elbevio.younity.presentation.view.model;

import android.text.TextUtils;

import net.elbevio.younity.R;

public enum FileExtensionIcon {
	ppt(R.drawable.vect_ic_file_ppt), pptx(R.drawable.vect_ic_file_pptx), 
	pps(R.drawable.vect_ic_file_presentation), pptm(R.drawable.vect_ic_file_presentation), 
	odp(R.drawable.vect_ic_file_presentation),
	doc(R.drawable.vect_ic_file_doc), rtf(R.drawable.vect_ic_file_rtf), rtfx(R.drawable.vect_ic_file_rtf), 
	docx(R.drawable.vect_ic_file_docx), docm(R.drawable.vect_ic_file_generic), 
	odm(R.drawable.vect_ic_file_generic), odt(R.drawable.vect_ic_file_odt),
	pages(R.drawable.vect_ic_file_generic),
	xls(R.drawable.vect_ic_file_xls), xlsx(R.drawable.vect_ic_file_xlsx), 
	ods(R.drawable.vect_ic_file_ods), csv(R.drawable.vect_ic_file_csv),
	txt(R.drawable.vect_ic_file_txt), asc(R.drawable.vect_ic_file_txt_generic),
	xml(R.drawable.vect_ic_file_xml), epub(R.drawable.vect_ic_file_epub), 
	js(R.drawable.vect_ic_file_js), html(R.drawable.vect_ic_file_html), 
	htm(R.drawable.vect_ic_file_html),
	pdf(R.drawable.vect_ic_file_pdf), ai(R.drawable.vect_ic_file_ai), 
	ps(R.drawable.vect_ic_file_ps),
	unknown(R.drawable.vect_ic_file_generic);
	
	private final int iconRes;
	
	private FileExtensionIcon(int iconRes) {
		this.iconRes = iconRes;
	}
	
	public int getIconRes() {
		return iconRes;
	}
	
	public static FileExtensionIcon valueOfExt(String ext){
		// Null or empty input returns unknown before any string method is called on ext.
		if (TextUtils.isEmpty(ext)) return unknown;
		
		for (FileExtensionIcon fileExtIcon : values()) {
			// The input is lowercased and trimmed before matching, so " PDF " matches pdf. A
			// leading dot is not removed, so ".pdf" gives unknown. Whitespace-only input trims to
			// empty and also gives unknown.
			if (fileExtIcon.name().equals(ext.toLowerCase().trim()))
				return fileExtIcon;
		}
		return unknown;
	}
}
