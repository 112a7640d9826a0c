/*
 * Local server replacement (stands in for the app's own servers): the paths of feedback and log
 * file records, and of AI face fusion.
 */
package localserver;

import com.google.gson.JsonObject;

/** Feedback and face fusion API paths: what is posted is kept; face fusion is a renderer, so a plain stand-in. */
public class PathsFeedbackAndFaceFusion implements ApiPaths {

    @Override
    public void register(Routes routes, DataStore data) {
        // feedback with the uploaded log (LogUploader.uploadLog) and the record of an uploaded file
        routes.add("/api/rest/feedback/add", request -> {
            data.post("feedbacks", request.params());
            return Reply.ok(new JsonObject());
        });
        routes.add("/api/rest/support/sp/filerecord", request -> {
            data.post("file_records", request.params());
            return Reply.ok(new JsonObject());
        });
        // AI face fusion (FaceFusionApi): a make request is kept and its job is done at once; the
        // result points at data/files/composite.mp4
        routes.add("/api/rest/cfc/file/out/make", request -> {
            JsonObject job = request.params().deepCopy();
            String id = java.util.UUID.randomUUID().toString();
            job.addProperty("taskId", id);
            job.addProperty("businessId", id);
            job.addProperty("serverEsTimatedProcessTime", 5);
            job.addProperty("jobStatusCode", 7);
            data.post("face_fusion_jobs", job);
            return Reply.success(job);
        });
        routes.add("/api/rest/cfc/file/out/queryResult", request -> {
            JsonObject job = DataStore.first(data.list("face_fusion_jobs"), "businessId", request.param("businessId", ""));
            if (job == null) {
                return Reply.failure(404, "no such job " + request.param("businessId", ""));
            }
            JsonObject result = new JsonObject();
            result.add("jobStatusCode", job.get("jobStatusCode"));
            JsonObject output = new JsonObject();
            output.addProperty("videoUrl", data.host() + "/files/composite.mp4");
            result.add("videoFaceFusionOutput", output);
            return Reply.success(result);
        });
        routes.add("/api/rest/cfc/file/out/cancel/make", request -> {
            data.post("face_fusion_cancels", request.params());
            return Reply.success(new JsonObject());
        });
    }
}
