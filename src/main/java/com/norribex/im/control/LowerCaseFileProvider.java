package com.norribex.im.control;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider under its second spelling, com.norribex.im.fileprovider, which part of the
 * code uses: androidx.core's FileProvider serves one authority per provider entry.
 */
public class LowerCaseFileProvider extends FileProvider {
}
