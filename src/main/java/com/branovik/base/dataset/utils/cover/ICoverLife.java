/*
 * Hook that receives a source object together with its converted target.
 */
package com.branovik.base.dataset.utils.cover;

public interface  ICoverLife<S,T>{

	// T 转换完的对象
	void after(Object source, T target);
    
}
