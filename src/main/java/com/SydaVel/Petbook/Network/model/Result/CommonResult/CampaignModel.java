/*
 * Model without fields; no JSON member has anywhere to be stored.
 */
package com.SydaVel.Petbook.Network.model.Result.CommonResult;

public class CampaignModel {
}
