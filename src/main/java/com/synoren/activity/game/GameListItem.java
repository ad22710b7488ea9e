package com.synoren.activity.game;

/**
 * 游戏列表的一项 (GameActivity只声明了这个类型的字段)
 */
class GameListItem {
}
