/*
 * Serializable holder of an int type plus two lists, of DownloadTaskBean and EntryBean.
 */
package com.galnezo.dub.data.bean;

import java.io.Serializable;
import java.util.List;

public class MixedDataBean  implements Serializable {

    public int type;
    public List<DownloadTaskBean> dlData;
    public List<EntryBean> MData;

}
