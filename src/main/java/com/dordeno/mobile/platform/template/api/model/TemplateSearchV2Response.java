package com.dordeno.mobile.platform.template.api.model;

/**
 * The search results of /api/rest/tc/searchTemplateV2; the same fields as the first version.
 */
public class TemplateSearchV2Response extends TemplateSearchResponse {
}
