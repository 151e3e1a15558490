/*
 * Holds a parsed template: a string-keyed map of expression ASTs, a script map and the root
 * TemplateNode, as public fields with no logic.
 */
package com.sankuai.waimai.mach;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@Keep
public class ASTTemplate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<String, Map<String, Object>> exprAst;
    public Map<String, Object> script;
    public TemplateNode template;
}
