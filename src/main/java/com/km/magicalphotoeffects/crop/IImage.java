package com.km.magicalphotoeffects.crop;

/**
 * One image of an IImageList.
 */
public interface IImage {
}
