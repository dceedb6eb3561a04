/*
 * Reply model declared with no fields, so instances carry no data.
 */
package com.SydaVel.Petbook.Network.model.Result.PostResult;

public class ReplyInfo {
}
