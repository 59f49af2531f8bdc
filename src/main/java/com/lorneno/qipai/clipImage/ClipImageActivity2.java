package com.lorneno.qipai.clipImage;

/**
 * 描述：裁剪图片（大师页背景），与ClipImageActivity同一约定：
 * 传入："11" 原图路径，"22" 输出图片的最大宽度；
 * 返回：RESULT_OK，裁剪后图片的文件路径放在 Intent 的 type 里
 */
public class ClipImageActivity2 extends ClipImageActivity {
}
