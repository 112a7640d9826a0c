package com.dordeno.mobile.platform.template.api.model;

/**
 * The the template groups of one class, from /api/rest/tc/getGroupListByClass.
 */
public class GroupListByClassResponse extends TemplateGroupListResponse {
}
