/*
 * Empty class with no members; it does not extend BGAImageLoader.
 */
package com.brisanor.bgaphotopicker.photopicker.imageloader;

public class BGAUILImageLoader {
}
