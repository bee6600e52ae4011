/*
 * Static helpers for random request strings and random integers in a range. Each call creates its
 * own Random.
 */
package com.drarano.noticeking.util;

import java.util.Random;

public class RandomNumberUtil {

    private static final String TAG = "RandomNumberUtil";

    /**
     * 生成长度为11的随机数
     */
    public static String getRandomReqNo() {
        // The default length is 11.
        return getRandomReqNo(11);
    }

    /**
     * 生成指定长度的随机数
     */
    public static String getRandomReqNo(int size) {
        //随机生成器
        Random ran = new Random();
        //随机长度 为内容
        StringBuffer buf = new StringBuffer();
        // Fifteen characters: letters A to F and digits 1 to 9, with no 0.
        String string = "ABCDEF123456789";// 字符池
        for (int i = 0; i < size; i++) {

            // nextInt(15) gives an index from 0 to 14, so each character in the pool is equally
            // likely.
            int k = ran.nextInt(string.length());// 取随机数
            buf.append(string.charAt(k));
        }
        MontLog.i(TAG, "random : " + buf);
        return buf.toString();
    }

    /**
     * 获得生成一个从1到max随机数
     * @param max 最大值
     * @return 1到最大值的随机数
     */
    public static int getRandom(int max) {
        //随机生成器
        Random ran = new Random();
        // For max 5, nextInt(5) gives 0 to 4, and adding 1 gives 1 to 5. max must be positive or
        // nextInt throws.
        return ran.nextInt(max) + 1;
    }

    public static int getRandom(int min, int max) {
        if (min == max) {
            return min;
        } else {
            //随机生成器
            Random ran = new Random();
            // Both ends are inclusive. For min 3 and max 5, nextInt(3) gives 0 to 2, and adding 3
            // gives 3 to 5.
            return ran.nextInt(max - min + 1) + min;
        }
    }

    public static void main(String[] args) {
        String random = getRandomReqNo();
        System.out.println(random);
    }
}
