package cn.dalravex.xss.model;

/**
 * 上传设计方案的结果
 */
public class UploadPictureEntity extends BasicModel {
}
