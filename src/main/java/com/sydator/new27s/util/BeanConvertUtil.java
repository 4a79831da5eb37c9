/*
 * Turns a post's nine separate picture fields into one list that keeps their order.
 */
package com.sydator.new27s.util;

import com.sydator.new27s.mvp_model.bean.ForumBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean to list conversions.
 */
public class BeanConvertUtil {

    //动态的图片key，按第一张到第九张的顺序，跳过空的
    public static List<String> getImageListFromForumDetailBean(ForumBaseBean bean) {
        String[] paths = {bean.getPicFirstPath(), bean.getPicSecondPath(), bean.getPicThirdPath(),
                bean.getPicFourthPath(), bean.getPicFifthPath(), bean.getPicSixthPath(),
                bean.getPicSeventhPath(), bean.getPicEighthPath(), bean.getPicNinthPath()};
        List<String> list = new ArrayList<>();
        for (String path : paths) {
            // A null or empty field is skipped without leaving a gap. For example, first "a",
            // second null and third "b" give ["a", "b"]. A post with no pictures gives an empty
            // list, never null.
            if (path != null && !path.equals("")) list.add(path);
        }
        return list;
    }
}
