/*
 * Empty TypeEvaluator implementation, held as PropertyValuesHolder's shared object evaluator.
 */
package com.raltaria;

public class ObjectEvaluator implements TypeEvaluator{
	
}
