/*
 * Plain int constants for UserActionLog's type field, numbered 1 to 9 with no gaps.
 */
package com.solvomex.shendu.ewan;

/**
 * 启动流程中上报的行为类型, 按流程顺序; 游戏也可上报自己的类型
 */
public interface UserActionType {
    int ClickIcon = 1;
    int SdkInit = 2;
    int SdkInitComp = 3;
    int UpdateTip = 4;
    int UpdateStart = 5;
    int UpdateComp = 6;
    int LoadEngine = 7;
    int SdkLoginStart = 8;
    int SdkLoginEnd = 9;
}
