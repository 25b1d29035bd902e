// Stand-in for the AndroidRichEditor (ARE) library, written for this project from its callers; not the library's code.
package com.chinalwb.are.strategies;

import android.net.Uri;

import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;

/**
 * Handles an image the user picked for the editor: typically uploads it, then calls
 * style.insertImage(url, AreImageSpan.ImageType.URL).
 */
public interface ImageStrategy {
    void uploadAndInsertImage(Uri uri, ARE_Style_Image style);
}
