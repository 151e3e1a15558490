package com.sankuai.meituan.model.datarequest.poi;

import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;
import java.util.List;

/**
 * One term of use of a deal: a title and its lines of content.
 */
@NoProguard
public class NewDealDataTermsStyle implements Serializable {
    public String title;
    public List<String> content;
}
