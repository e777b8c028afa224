/*
 * Declares an empty class with no fields or methods.
 */
package net.dorlevik.hefei.utils.asynctask;

public class StateTask   {
}
