package com.lljjcoder.style.citypickerview;

/**
 * Data of the citypicker stand-in: a small province / city / district list. Each province is
 * {{province}, {city, district, district...}, ...}.
 */
class CityData {

    static final String[][][] MAINLAND = {
            {{"北京市"}, {"北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区"}},
            {{"上海市"}, {"上海市", "黄浦区", "徐汇区", "静安区", "浦东新区"}},
            {{"浙江省"},
                    {"杭州市", "上城区", "下城区", "江干区", "拱墅区", "西湖区", "滨江区", "萧山区", "余杭区"},
                    {"宁波市", "海曙区", "江北区", "北仑区", "鄞州区"},
                    {"温州市", "鹿城区", "龙湾区", "瓯海区"},
                    {"绍兴市", "越城区", "柯桥区", "上虞区"}},
            {{"江苏省"},
                    {"南京市", "玄武区", "秦淮区", "鼓楼区", "建邺区"},
                    {"苏州市", "姑苏区", "吴中区", "相城区", "虎丘区"}},
            {{"广东省"},
                    {"广州市", "越秀区", "海珠区", "天河区", "白云区"},
                    {"深圳市", "福田区", "罗湖区", "南山区", "宝安区"}},
            {{"四川省"}, {"成都市", "锦江区", "青羊区", "金牛区", "武侯区"}},
    };

    /** Taiwan, Hong Kong and Macao, listed only when the config asks for them (setShowGAT). */
    static final String[][][] GAT = {
            {{"台湾省"}, {"台北市", "中正区", "大同区", "中山区"}},
            {{"香港特别行政区"}, {"香港岛", "中西区", "湾仔区", "东区"}},
            {{"澳门特别行政区"}, {"澳门半岛", "花地玛堂区", "大堂区"}},
    };

    static final String DEFAULT_PROVINCE = "浙江省";
    static final String DEFAULT_CITY = "杭州市";
    static final String DEFAULT_DISTRICT = "江干区";
}
