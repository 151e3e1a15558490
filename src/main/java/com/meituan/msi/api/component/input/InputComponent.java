package com.meituan.msi.api.component.input;

/**
 * 输入组件接口
 */
public interface InputComponent {

    /**
     * View是否获取过焦点
     *
     * @return 是否获取过焦点
     */
    boolean hasFocus();

    /**
     * 动态设置组件value
     *
     * @param value 需要设置的value
     */
    void setValue(String value);

    /**
     * 获取组件当前value
     *
     * @return value
     */
    String getValue();

    /**
     * 获取组件type
     *
     * @return type
     */
    String getType();

    /**
     * 获取组件confirm 属性
     *
     * @return 组件confirm 属性
     */
    boolean getConfirm();

    /**
     * 获取组件confirm 文本
     */
    String getConfirmText();

    /**
     * 获取最后一次按键的 keyCode
     */
    char getLastKeyCode();

    /**
     * 键盘弹出的情况下，为了让某个区域出现在键盘框上面，需要调整此值，单位px
     */
    @Deprecated
    void setKeyboardHeight(int height);

    /**
     * 获取编辑框区域相对顶部高度，单位px
     */
    int getInputHeight();

    /**
     * 获取光标所在的y轴坐标，单位px
     */
    int getCursorY();

    /**
     * 获取编辑框局部坐标的y轴坐标，单位px
     */
    int getLocalCursorY();

    /**
     * 获取最后一个焦点输入组件的 cursor
     *
     * @return 最后一个焦点输入组件的 cursor
     */
    int getCursor();

    /**
     * 获取最后一个焦点文本框已选择字符串范围的端点位置
     *
     * @return 输入框已选择字符串范围的端点位置
     */
    int getSelectionEnd();

    /**
     * 获取当前是否可编辑
     *
     * @return 是否可编辑
     */
    boolean isEditable();

    /**
     * 获取输入框是否选中
     */
    boolean isSelectionVisible();

    /**
     * 使输入框失去聚焦状态
     */
    void blur();

    /**
     * 显示键盘
     */
    void show();

    /**
     * 处理光标位置更新
     */
    void setSelection2(int selectionStart, int selectionEnd);

    /**
     * 处理键盘高度等事件的监听器接口
     *
     * @param inputListener InputListener实例
     */
    void setListener(InputListener inputListener);
}
