/*
 * Intent extra keys. ID carries the subscription id the detail screen reads.
 */
package com.norribex.im.subscribe.activity

const val ID = "ID"
const val NAME = "name"
const val DESCRIPTION = "description"
const val PORTRAIT = "portrait"
const val STATUS = "status"
