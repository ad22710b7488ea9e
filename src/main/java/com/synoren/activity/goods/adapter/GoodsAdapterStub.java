/*
 * Empty package-private class with only a no-argument constructor and no state.
 */
package com.synoren.activity.goods.adapter;

class GoodsAdapterStub {
    GoodsAdapterStub() {
    }
}
