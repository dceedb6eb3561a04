/*
 * Base request for fetching posts, holding the start offset for paging and a distance range whose
 * preset values run from street to global scale.
 */
package com.SydaVel.Petbook.Network.model.Request.Post;

import com.SydaVel.Petbook.Network.model.Request.MotherRequest;

public class PostGetPostRequest extends MotherRequest {

    /** 获取“推荐”帖子默认的地理范围常量*/
    //街道级别
    public static final Double GetHotPostRangeTypeStreet = 3.0;
    //城市级别
    public static final Double GetHotPostRangeTypeCity = 80.0;
    //国家级别
    public static final Double GetHotPostRangeTypeNation = 3000.0;
    //全球级别
    public static final Double GetHotPostRangeTypeGlobal = 1e9;

    /** 设置的从第几个开始搜索(offset)*/
    private Integer beginIndex;

    /** 设置的距离范围*/
    private Double rangeType;

    public Double getRangeType() {
        return rangeType;
    }

    /**
     * Any Double is accepted; the four constants are only presets, and null leaves the range out
     * of the request.
     */
    public void setRangeType(Double rangeType) {
        this.rangeType = rangeType;
    }

    public Integer getBeginIndex() {
        return beginIndex;
    }

    public void setBeginIndex(Integer beginIndex) {
        this.beginIndex = beginIndex;
    }
}
