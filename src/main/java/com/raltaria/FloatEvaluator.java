/*
 * Empty TypeEvaluator implementation, held as PropertyValuesHolder's shared float evaluator.
 */
package com.raltaria;

public class FloatEvaluator implements TypeEvaluator {
	
}
