package com.dordeno.mobile.platform.template.api.model;

/**
 * The the template details of /api/rest/tc/getSpecificTemplateInfoV2; the same fields as the first version.
 */
public class SpecificTemplateInfoV2Response extends SpecificTemplateInfoResponse {
}
