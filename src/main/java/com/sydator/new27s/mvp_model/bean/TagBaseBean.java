/*
 * Plain record of six values: an integer id, a user id, a trends id held as text, an integer
 * trendsById, an integer type and a content string. Each has a getter and setter.
 */
package com.sydator.new27s.mvp_model.bean;

public class TagBaseBean {
    private Integer id;

    private String userId;

    /**
     * Note the type split: trendsId is a String while trendsById is an Integer, so the two are not
     * interchangeable without conversion.
     */
    private String trendsId;

    private Integer trendsById;

    private Integer type;

    private String issueUnifyContent;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrendsId() {
        return trendsId;
    }

    public void setTrendsId(String trendsId) {
        this.trendsId = trendsId;
    }

    public Integer getTrendsById() {
        return trendsById;
    }

    public void setTrendsById(Integer trendsById) {
        this.trendsById = trendsById;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getIssueUnifyContent() {
        return issueUnifyContent;
    }

    public void setIssueUnifyContent(String issueUnifyContent) {
        this.issueUnifyContent = issueUnifyContent;
    }
}
