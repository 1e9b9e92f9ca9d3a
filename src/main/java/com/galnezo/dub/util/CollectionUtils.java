/*
 * Small list, range and string helpers that accept null where noted and return plain ArrayLists.
 * extendCycle is the one that changes the list it is given.
 */
package com.galnezo.dub.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {


    /**
     * Returns null, not an empty array, for a null or empty list.
     */
    public static String[] toArray(List<String> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        } else {
            String[] array = new String[list.size()];
            Iterator i = list.iterator();
            int idx = 0;

            while (i.hasNext()) {
                array[idx] = (String) i.next();
                idx++;
            }

            return array;
        }
    }

    /**
     * Appends the first delta elements to the list itself and returns a view of its last
     * originSize elements. With [a,b,c] and minSize 7, 7 % 3 = 1 so delta = 2; the list becomes
     * [a,b,c,a,b] and [c,a,b] is returned. With minSize 6, delta = 3 and [a,b,c] is returned. An
     * empty list throws ArithmeticException from the modulo.
     */
    public static <E> List<E> extendCycle(List<E> list, int minSize) {
        int target = minSize;
        int originSize = list.size();
        int delta = originSize - target % originSize;
        for (int i = 0; i < delta; i++) {
            list.add(list.get(i));
        }

        return list.subList(list.size() - originSize, list.size());
    }

    public static <T> ArrayList<T> copyList(List<T> list) {

        ArrayList<T> copyList = new ArrayList<>();
        for (T t : list) {
            copyList.add(t);
        }

        return copyList;
    }

    public static <T> boolean isEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Includes end; e.g. (0, 10, 3) gives 0, 3, 6, 9. step must be positive for the loop to end.
     */
    public static List<Integer> rangeWithStep(int start, int end, int step) {
        List<Integer> list = new ArrayList<>();

        for (int i = start; i <= end; i += step) {
            list.add(i);
        }

        return list;
    }

    public static <T> ArrayList<T> asList(T[] items) {
        ArrayList<T> list = new ArrayList<T>();

        if (items != null) {
            for (T item : items) {
                list.add(item);
            }
        }

        return list;
    }

    public static List<Integer> range(int start, int end) {
        return rangeWithStep(start, end, 1);
    }

    public static int sizeOf(Collection coll) {
        int size = 0;
        if (coll == null) {
            size = 0;
        } else {
            size = coll.size();
        }
        return size;
    }

    public static String repeat(String str, int count) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < count; i++) {
            buffer.append(str);
        }
        return buffer.toString();
    }

    /**
     * Returns -1 for a null list or a missing element; otherwise the position of the first element
     * equal to a.
     */
    public static <T> int indexOf(List<T> list, T a) {
        int index = -1;

        if (list == null) {
            return index;
        }
        if (list.contains(a)) {
            for (T obj : list) {
                index++;
                if (obj.equals(a)) {
                    break;
                }
            }
        }

        return index;
    }
}
