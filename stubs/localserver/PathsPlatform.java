/*
 * Local server replacement (stands in for the app's own servers): the paths of the platform
 * (support configuration, template platform, update, device, analytics logs).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The platform's API paths, answered from data/*.json. */
public class PathsPlatform implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        // configuration by modelCode (one code or several, comma separated): data/configuration.json
        routes.add("api/rest/support/configuration", request -> {
            JsonObject all = data.object("configuration");
            JsonObject answer = new JsonObject();
            for (String code : request.param("modelCode", "").split(",")) {
                JsonElement entries = all.get(code.trim());
                if (entries != null) {
                    answer.add(code.trim(), entries);
                }
            }
            return Reply.ok(answer);
        });

        // template groups (packages) of the asked model: data/template_groups.json; a model no group
        // names (the home's) gets the groups without a model
        Handler groups = request -> {
            JsonArray found = DataStore.where(data.list("template_groups"), "model", request.param("model", ""));
            return list(found.size() > 0 ? found : DataStore.where(data.list("template_groups"), "model", ""), request, "groupCode", null);
        };
        routes.add("/api/rest/tc/getTemplateGroupListV2", groups);
        routes.add("/api/rest/tc/getTemplateGroupListV2Cache", groups);
        // the templates of a group: data/templates.json, or the editor's stickers and bubble texts
        // (data/editor_templates.json); of a class, by ttid, by creator: data/templates.json
        Handler group = request -> list(withEditorTemplates(data), request, "groupCode", "groupCode");
        routes.add("/api/rest/tc/getSpecificTemplateGroupV2", group);
        routes.add("/api/rest/tc/getSpecificTemplateGroupV2Cache", group);
        routes.add("/api/rest/tc/getTemplateInfoListV3", request -> {
            JsonArray found = DataStore.where(data.list("templates"), "tcid", request.param("tcid", ""));
            String subTcid = request.param("subTcid", null);
            return list(subTcid == null ? found : DataStore.where(found, "subTcid", subTcid), request, null, null);
        });
        // a template's package (its downUrl): a zip holding <ttid>.xyt, as the template service finds
        // it once unzipped (<ttid>/<ttid>.xyt); the xyt is the one of the shipped package the record
        // names ("package", e.g. a sticker's), else of files/template.zip
        routes.addPrefix("files/templates/", request -> {
            String ttid = request.path.replaceFirst("^/?files/templates/", "").replaceFirst("\\.zip$", "");
            JsonObject record = DataStore.first(withEditorTemplates(data), "templateCode", ttid);
            java.io.File shipped = record == null ? null : data.file(record.has("package") ? DataStore.text(record, "package") : "template.zip");
            if (shipped == null) {
                return Reply.notFound(request.path);
            }
            return new Reply(200, "application/octet-stream", renamedXytZip(shipped, ttid + ".xyt"));
        });
        routes.add("/api/rest/tc/getTemplateByTtid", request -> {
            JsonArray found = new JsonArray();
            for (String ttid : request.param("ttids", "").split(",")) {
                JsonObject template = DataStore.first(data.list("templates"), "templateCode", ttid.trim());
                if (template != null) {
                    found.add(template);
                }
            }
            return list(found, request, null, null);
        });
        routes.add("/api/rest/tc/getTemplateListByCreator", request -> list(data.list("templates"), request, "creatorId", "creatorId"));
        // search by keyword in titles and descriptions, newest first
        Handler search = request -> {
            JsonArray found = DataStore.search(DataStore.sortDescending(data.list("templates"), "publishTime"),
                    request.param("keyword", ""), "title", "intro", "author");
            // the search screen pages by pageNo and reads the flags as true/false and creatorId as a number
            JsonArray shaped = new JsonArray();
            for (JsonElement record : DataStore.page(found, request.intParam("pageNo", request.intParam("pageNum", 1)),
                    Math.max(1, request.intParam("pageSize", Math.max(1, found.size()))))) {
                JsonObject copy = record.getAsJsonObject().deepCopy();
                for (String flag : new String[]{"hotFlag", "newFlag", "recommendFlag"}) {
                    if (copy.has(flag) && copy.get(flag).isJsonPrimitive() && copy.getAsJsonPrimitive(flag).isNumber()) {
                        copy.addProperty(flag, copy.get(flag).getAsInt() != 0);
                    }
                }
                if (copy.has("creatorId") && !DataStore.text(copy, "creatorId").matches("\\d+")) {
                    copy.remove("creatorId");
                }
                // and takes the template's music event, preview and publish time under its own names
                for (String[] name : new String[][]{{"eventFromTemplateInfo", "event"}, {"previewUrl", "previewurl"},
                        {"publishTimeFromTemplate", "publishTime"}}) {
                    if (copy.has(name[1])) {
                        copy.add(name[0], copy.get(name[1]));
                    }
                }
                shaped.add(copy);
            }
            JsonObject answer = Reply.successEnvelope(shaped);
            answer.addProperty("count", found.size());
            answer.addProperty("totalCount", found.size());
            return answer;
        };
        routes.add("/api/rest/tc/searchTemplate", search);
        routes.add("/api/rest/tc/searchTemplateV2", search);
        routes.add("/api/rest/tc/getTemplatesRule", request -> {
            JsonArray rules = new JsonArray();
            for (String code : request.param("ttids", request.param("templateCodes", "")).split(",")) {
                JsonObject template = DataStore.first(data.list("templates"), "templateCode", code.trim());
                if (template != null) {
                    JsonObject rule = new JsonObject();
                    rule.addProperty("templateCode", code.trim());
                    rule.addProperty("rule", DataStore.text(template, "templateRule"));
                    rules.add(rule);
                }
            }
            return Reply.success(rules);
        });
        // the asked config keys of the asked templates, from each template's templateExtend JSON
        routes.add("/api/rest/tc/getTemplateConfig", request -> {
            JsonArray configs = new JsonArray();
            for (JsonElement code : array(request.params().get("templateCodeList"))) {
                JsonObject template = DataStore.first(data.list("templates"), "templateCode", code.getAsString());
                if (template == null) {
                    continue;
                }
                JsonObject extend = com.google.gson.JsonParser.parseString(DataStore.text(template, "templateExtend")).getAsJsonObject();
                JsonObject configMap = new JsonObject();
                for (JsonElement key : array(request.params().get("configKeyList"))) {
                    if (extend.has(key.getAsString())) {
                        configMap.add(key.getAsString(), extend.get(key.getAsString()));
                    }
                }
                if (configMap.size() == 0) {
                    continue; // a template without any asked key is not listed
                }
                JsonObject config = new JsonObject();
                config.addProperty("templateCode", code.getAsString());
                config.add("configMap", configMap);
                configs.add(config);
            }
            JsonObject answer = Reply.successEnvelope(configs);
            answer.addProperty("count", configs.size());
            return answer;
        });
        // what users did with and saw of templates: kept
        routes.add("/api/rest/rs/action/report", request -> keep(data, "template_actions", request));
        routes.add("/api/rest/rs/exposure/report", request -> keep(data, "template_exposures", request));
        routes.add("/api/rest/report/error", request -> keep(data, "error_reports", request));
        // the analytics SDK's event batches and API monitor events: each log is kept
        routes.add("api/rest/log/upload", request -> keepLogs(data, "analytics_logs", request));
        routes.add("api/rest/metric/log", request -> keepLogs(data, "analytics_metrics", request));
        // links the app was opened with: the action (todo code and content) data/report_links.json gives
        // the vcm id, or the first entry for a changed link
        routes.add("/api/rest/report/vcm", request -> {
            data.post("vcm_reports", request.params());
            JsonObject link = data.object("report_links").getAsJsonObject("vcm");
            JsonElement action = link == null ? null : link.get(request.param("vcmId", ""));
            return action == null ? Reply.failure(404, "no such vcm id") : Reply.success(action);
        });
        routes.add("/api/rest/report/changeLink", request -> {
            data.post("changed_links", request.params());
            JsonElement action = data.object("report_links").get("changeLink");
            return action == null ? Reply.failure(404, "no changed link") : Reply.success(action);
        });
        // device registration (DeviceLogin): a device is known by its uuid; its first login gives it the
        // next duid and an id (a digest of the uuid), later logins and updates give them back (matchType 1:
        // a device seen before); reports and deletes are kept
        Handler device = request -> {
            String uuid = request.param("uuid", "");
            JsonArray devices = data.posted("devices");
            JsonObject known = uuid.isEmpty() ? null : DataStore.first(devices, "uuid", uuid);
            boolean seen = known != null;
            if (!seen) {
                known = request.params().deepCopy();
                known.addProperty("duid", devices.size() + 1);
                known.addProperty("duidDigest", md5(uuid.isEmpty() ? java.util.UUID.randomUUID().toString() : uuid));
                known.addProperty("registerTime", System.currentTimeMillis());
                data.post("devices", known);
            }
            JsonObject answer = new JsonObject();
            answer.add("duidDigest", known.get("duidDigest"));
            answer.add("duid", known.get("duid"));
            answer.addProperty("matchType", seen ? 1 : 0);
            answer.addProperty("registerDuration", System.currentTimeMillis() - known.get("registerTime").getAsLong());
            return Reply.success(answer);
        };
        routes.add("api/rest/device/login", device);
        routes.add("api/rest/device/update", device);
        routes.add("api/rest/device/report", request -> keep(data, "device_reports", request));
        routes.add("api/rest/device/delete", request -> keep(data, "device_deletes", request));
        // the install's media source as a source found it (its key -> what it found): kept; the answer's
        // deep link is the one data/report_links.json gives the source's key under "source", else none
        routes.add("/api/rest/report/source", request -> {
            JsonObject found = request.params();
            data.post("source_reports", found);
            JsonObject links = data.object("report_links").getAsJsonObject("source");
            JsonObject answer = new JsonObject();
            for (String key : found.keySet()) {
                if (links != null && links.has(key)) {
                    answer.add("deepLinkResponse", links.get(key));
                }
            }
            return Reply.success(answer);
        });
        // cloud composite (a renderer: plain stand-in): a make request is kept and its task is done at
        // once; the result points at data/files/composite.mp4 and the cover at promo.png
        Handler make = request -> {
            JsonObject task = request.params().deepCopy();
            String id = java.util.UUID.randomUUID().toString();
            task.addProperty("businessId", id);
            task.addProperty("taskId", id);
            task.addProperty("requestId", id);
            task.addProperty("title", request.param("templateCode", "video"));
            task.addProperty("fileUrl", data.host() + "/files/composite.mp4");
            task.addProperty("coverImageUrl", data.host() + "/files/promo.png");
            task.addProperty("duration", "15000");
            task.addProperty("state", 1);
            task.addProperty("createTime", System.currentTimeMillis());
            data.post("composite_tasks", task);
            return Reply.success(task);
        };
        routes.add("/api/rest/cfc/file/make", make);
        routes.add("/api/rest/cfc/file/tencent/make", make);
        Handler query = request -> {
            JsonArray tasks = data.list("composite_tasks");
            String id = request.param("businessId", request.param("taskId", ""));
            JsonObject task = DataStore.first(tasks, "businessId", id);
            if (task == null) {
                return Reply.failure(404, "no such task " + id);
            }
            if (request.path.contains("tencent")) {
                task.addProperty("jobStatusCode", 7);
                JsonObject output = new JsonObject();
                output.add("videoUrl", task.get("fileUrl"));
                task.add("videoFaceFusionOutput", output);
            }
            return Reply.success(task);
        };
        routes.add("/api/rest/cfc/file/query", query);
        routes.add("/api/rest/cfc/file/tencent/query", query);
        routes.add("/api/rest/cfc/file/queryList", request -> {
            JsonArray tasks = DataStore.sortDescending(data.list("composite_tasks"), "createTime");
            int count = request.intParam("count", 20);
            return Reply.success(DataStore.page(tasks, request.intParam("index", 0) / Math.max(1, count) + 1, count));
        });
        // one result by its file (task) id: the cloud file detail (TemplateDetailService) and the
        // composite engine's detail query read it as one object
        routes.add("/api/rest/cfc/file/queryDetail", request -> {
            String id = request.param("fileId", request.param("taskId", request.param("businessId", "")));
            JsonObject task = DataStore.first(data.list("composite_tasks"), "taskId", id);
            return task == null ? Reply.failure(404, "no such file " + id) : Reply.success(task);
        });
        routes.add("/api/rest/cfc/file/delete", request -> keep(data, "composite_deleted", request));
        routes.add("/api/rest/cfc/file/updateTitle", request -> keep(data, "composite_titles", request));
        // upload tokens: where a file goes on this server (the OSS stand-in of PathsOssAndAlgoModels PUTs it to accessUrl)
        routes.add("/api/rest/oss/upload/token", request -> {
            data.post("upload_tokens", request.params());
            String name = request.param("fileName", "file").replaceAll("[^A-Za-z0-9._-]", "_");
            String key = request.param("dirSceneType", "upload") + "/" + java.util.UUID.randomUUID() + "_" + name;
            JsonObject token = new JsonObject();
            token.addProperty("ossType", "s3");
            token.addProperty("region", "us-east-1");
            token.addProperty("accessKey", java.util.UUID.randomUUID().toString());
            token.addProperty("accessSecret", java.util.UUID.randomUUID().toString());
            token.addProperty("securityToken", java.util.UUID.randomUUID().toString());
            token.addProperty("bucket", "uploads");
            token.addProperty("filePath", key);
            token.addProperty("accessUrl", data.host() + "/oss/uploads/" + key);
            token.addProperty("expireTime", System.currentTimeMillis() + 3600_000L);
            return Reply.success(token);
        });
        // the latest app version (form field "version" is the running one): data/update.json; an update
        // is needed when the running version is older, forced when it is older than forceBelow
        routes.add("/api/rest/support/getlatestversion", request -> {
            JsonObject update = data.object("update");
            String running = request.param("version", "0");
            JsonObject answer = new JsonObject();
            answer.addProperty("title", DataStore.text(update, "title"));
            answer.addProperty("description", DataStore.text(update, "description"));
            answer.addProperty("version", DataStore.text(update, "latest"));
            answer.addProperty("needUpdate", compareVersions(running, DataStore.text(update, "latest")) < 0);
            answer.addProperty("forceUpdate", compareVersions(running, DataStore.text(update, "forceBelow")) < 0);
            return Reply.ok(answer);
        });
        // support: home dialogs of the asked country and language (SupportApiProxy.queryDialog sends
        // "country" and "lang"): those whose own country/lang is unset or the asked one (data/
        // support_dialogs.json, then those posted under "support_dialogs"); released content (the
        // privacy text) by model number ("type"): data/support_dialogs.json
        routes.add("/api/rest/support/appConfig/queryDialog", request -> {
            JsonArray dialogs = array(data.object("support_dialogs").get("dialogs"));
            dialogs.addAll(data.posted("support_dialogs"));
            JsonArray found = new JsonArray();
            for (JsonElement dialog : dialogs) {
                String country = DataStore.text(dialog.getAsJsonObject(), "country");
                String lang = DataStore.text(dialog.getAsJsonObject(), "lang");
                if ((country.isEmpty() || country.equalsIgnoreCase(request.param("country", "")))
                        && (lang.isEmpty() || lang.equals(request.param("lang", "")))) {
                    found.add(dialog);
                }
            }
            return Reply.success(found);
        });
        // the communities (languages) of the asked country (HomeApi.requestCommunityList: lang, countryCode):
        // data/communities.json by country code, else its "default"; the asked language's community first
        routes.add("/api/rest/support/community/list", request -> {
            JsonObject byCountry = data.object("communities");
            String country = request.param("countryCode", "").toUpperCase(java.util.Locale.ROOT);
            JsonArray found = array(byCountry.get(byCountry.has(country) ? country : "default"));
            JsonArray list = new JsonArray();
            list.addAll(DataStore.where(found, "tag", request.param("lang", "")));
            for (JsonElement community : found) {
                if (!list.contains(community)) {
                    list.add(community);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("countryCode", country);
            answer.addProperty("lang", request.param("lang", ""));
            answer.add("list", list);
            return Reply.ok(answer);
        });
        routes.add("/api/rest/support/content/release", request -> Reply.success(DataStore.where(
                array(data.object("support_dialogs").get("content")), "modelNo", request.param("type", "1"))));
    }

    /** Compares dotted versions number by number ("1.10" is after "1.9"); text that is no number counts 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A zip of the first .xyt entry of the shipped package, stored under name. */
    static byte[] renamedXytZip(java.io.File shipped, String name) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(shipped));
             java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
            for (java.util.zip.ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                if (entry.getName().endsWith(".xyt")) {
                    out.putNextEntry(new java.util.zip.ZipEntry(name));
                    in.transferTo(out);
                    out.closeEntry();
                    break;
                }
            }
        }
        return bytes.toByteArray();
    }

    /** The templates of data/templates.json, then the editor's of data/editor_templates.json. */
    static JsonArray withEditorTemplates(DataStore data) {
        JsonArray all = data.list("templates");
        all.addAll(data.list("editor_templates"));
        return all;
    }

    /** Keeps each of the request's "logs" under name; answers success. */
    static Reply keepLogs(DataStore data, String name, ApiRequest request) {
        for (JsonElement log : array(request.params().get("logs"))) {
            if (log.isJsonObject()) {
                data.post(name, log.getAsJsonObject());
            }
        }
        return Reply.success(null);
    }

    /** Keeps the request's parameters under name; answers success. */
    static Reply keep(DataStore data, String name, ApiRequest request) {
        data.post(name, request.params());
        return Reply.success(null);
    }

    /**
     * The records whose field equals the request's param (when param is given and present), one
     * page of them (pageNum from 1, pageSize, default all), in the platform envelope with count.
     */
    static JsonObject list(JsonArray records, ApiRequest request, String field, String param) {
        JsonArray found = records;
        if (param != null && request.param(param, null) != null) {
            found = DataStore.where(records, field, request.param(param, null));
        }
        int pageSize = request.intParam("pageSize", Math.max(1, found.size()));
        JsonObject answer = Reply.successEnvelope(DataStore.page(found, request.intParam("pageNum", 1), Math.max(1, pageSize)));
        answer.addProperty("count", found.size());
        return answer;
    }

    static JsonArray array(JsonElement element) {
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }
}
