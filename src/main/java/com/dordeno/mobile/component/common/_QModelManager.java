/*
 * Keeps one IModelApi per AI type and decides whether a custom model directory may replace an
 * API's default model. addCacheModelApi registers an API and then checks the custom path that
 * CustomModelPathManager holds for that type. getVersionFromPath decodes that directory's version
 * from its own path, and checkPlatformSupport compares it with the API's default ModelInfo. The
 * path is handed to setCustomModelPath only when that check passes, and any exception along the
 * way is ignored.
 */
package com.dordeno.mobile.component.common;

import android.text.TextUtils;

import com.dordeno.algo.base.mnn.AlgoMNNManager;
import com.dordeno.algo.base.pytorch.AlgoPytorchManager;
import com.dordeno.algo.base.tnn.AlgoTNNManager;

import java.util.HashMap;
import java.util.List;

public class _QModelManager {

  /**
   * Accessed under the class lock in the add and get methods. A later registration for the same
   * type replaces the earlier one.
   */
  private  static volatile HashMap<Integer, IModelApi> modelApiMap = new HashMap<>();

  public static synchronized void addCacheModelApi(IModelApi iModelApi){
    if(iModelApi != null) {
      modelApiMap.put(iModelApi.getAiType(),iModelApi);
      initAlgoCustomPath(iModelApi);
    }
  }

  public static synchronized IModelApi getCacheModelApi(int aiType){
    return  modelApiMap.get(aiType);
  }

  /**
   * Returns "" when no API is registered for the type.
   */
  public static String getModelPath(int aiType){
    String modelPath = "";
    IModelApi iModelApi = getCacheModelApi(aiType);
    if(iModelApi == null){
      return  modelPath;
    }else{
      modelPath =  iModelApi.getModelPath();
    }
    return  modelPath;
  }

  /**
   *
   * @param clientMoldeInfo  新的版本，新的数据
   * @param oldModelInfo   老的版本，已经使用的
   * @param versionLimit    各平台支持的模型主版本，格式为 "平台,版本;平台,版本"
   * @return
   */
  public static boolean checkPlatformSupport(ModelInfo clientMoldeInfo, ModelInfo oldModelInfo, String versionLimit) {
    // When the platforms differ, only the new model's major version is compared with the entry for
    // its platform in versionLimit. With "0,3;1,2", a platform 1 model at "2.0.5" passes and one
    // at "3.0.0" fails. A platform missing from the limit, or any parse error, gives false. The
    // same platform falls back to checkVersionAvaible.
    if(clientMoldeInfo == null || oldModelInfo == null){
      return  false;
    }
    //平台不同时，按该平台支持的模型主版本判断
    if(clientMoldeInfo.platformType != oldModelInfo.platformType){
      try {
        String [] strVersionArray=clientMoldeInfo.modelVersion.split("\\.");
        String [] strArray=versionLimit.split(";");
        for (String s : strArray) {
          if(s.startsWith(clientMoldeInfo.platformType+",")){
            if(Integer.parseInt(strVersionArray[0]) == Integer.parseInt(s.split(",")[1])){
              return  true;
            }
            // Only the first entry for the platform is consulted.
            break;
          }
        }
      } catch (Throwable throwable) {

      }
      return  false;
    }
    return checkVersionAvaible(clientMoldeInfo.modelVersion, oldModelInfo.modelVersion);
  }



  /**
   *   checkVersionAvaible 校验模型的版本是否可用
   * @param moldeVersion
   * @param localVersion
   * @return
   */
  public static boolean checkVersionAvaible(String moldeVersion , String localVersion){
    // Needs at least three numeric parts. Major must be equal, and minor.patch strictly greater:
    // "1.2.4" over "1.2.3" and "1.3.0" over "1.2.5" pass, while equal versions fail.
    try {
      String [] strVersionArray=moldeVersion.split("\\.");
      String [] localVersionArray = localVersion.split("\\.");
      if(Integer.parseInt(strVersionArray[0]) == Integer.parseInt(localVersionArray[0])
          && (Integer.parseInt(strVersionArray[1]) > Integer.parseInt(localVersionArray[1])
          || Integer.parseInt(strVersionArray[1]) == Integer.parseInt(localVersionArray[1])
          && Integer.parseInt(strVersionArray[2]) > Integer.parseInt(localVersionArray[2]))
      ){
        return  true;
      }

      return  false;
    } catch (Throwable throwable) {

    }
    // Versions with fewer than three parts or with non-numeric parts throw inside the try and end
    // here as false.
    return false;
  }

  /**
   * Only a non-empty existing directory is checked. The decoded ModelInfo goes in as the new model
   * and the API's default as the old one.
   */
  private static void initAlgoCustomPath(IModelApi iModelApi){
    ModelInfo moldeMNNInfo =   iModelApi.getDftModelInfo();
    String absolutePath = CustomModelPathManager.getInstance().getCustomModelPath(iModelApi.getAiType());
     try {
       if (moldeMNNInfo != null && !TextUtils.isEmpty(absolutePath) && FileUtils.isDirectoryExists(absolutePath) && !FileUtils
           .isEmptyDirectory(absolutePath)) {
         ModelInfo localMNNinfo = getVersionFromPath(absolutePath);
         if (localMNNinfo != null && checkPlatformSupport(localMNNinfo, moldeMNNInfo, getSupportPlatform()))
         {
           iModelApi.setCustomModelPath(absolutePath);
         }
       }
     }catch (Throwable e){

     }
  }

  /**
   * Decodes a path ending in "<parent>/<name>_<platform>_<accuracy>_<major-minor-patch>". For
   * example, "/x/12/face_0_1_1-2-3" passes 12 to the ModelInfo constructor and sets platform 0,
   * accuracy 1 and version "1.2.3". The last segment is first cut at its last dot, so a dotted
   * version would lose its tail. A non-numeric parent name or fewer than three underscore parts
   * give null.
   */
  public static ModelInfo getVersionFromPath(String absolutePath) {
    try {
      String fileName =   FileUtils.getFileNameWithoutExtension(absolutePath);
      String [] strArray= fileName.split("_");
      ModelInfo modelInfo = new ModelInfo(Integer.parseInt(FileUtils.getParentDirName(absolutePath)));
      modelInfo.platformType =  Integer.parseInt(strArray[strArray.length - 3]);
      modelInfo.accuracyType = Integer.parseInt(strArray[strArray.length - 2]);
      modelInfo.modelVersion = strArray[strArray.length -1].replace("-",".");
      return modelInfo;
    } catch (Throwable e) {

    }
    return  null;
  }

  /**
   * Builds the "platform,major" list that checkPlatformSupport reads. Platform 0 comes from the
   * MNN manager, while entries 5 and 1 are added only when their managers can be called. Any
   * Throwable, including a missing class error, just leaves that entry out.
   */
  public static String getSupportPlatform() {
    String supportPlatformVersion = "0," + AlgoMNNManager.getSupportModelVersion();
    try {
      supportPlatformVersion += ";5," + AlgoPytorchManager.getSupporthModelVersion();
    }catch(Throwable e){

    }
    try {
      supportPlatformVersion += ";1," + AlgoTNNManager.getSupportModelVersion();
    }catch (Throwable e){

    }
    return  supportPlatformVersion;
  }

  public static String getSupportPlatform(List<Integer> platformList){
    // Fixed list: "0,3" always, plus "5,2" and "1,2" for each listed 5 or 1. Other values are
    // ignored, and a repeated 5 adds a second "5,2" entry.
    String supportPlatformVersion = "0,3";
    if(platformList != null) {
      for (Integer platform : platformList) {
        // A null element throws NullPointerException while unboxing here, outside the try.
        int platformType = platform;
        try {
          if(platformType == 5) {
            supportPlatformVersion += ";5,2";
          }else if(platformType == 1){
            supportPlatformVersion += ";1,2";
        }
        }catch (Throwable e){

        }
      }
    }
    return  supportPlatformVersion;
  }

}
