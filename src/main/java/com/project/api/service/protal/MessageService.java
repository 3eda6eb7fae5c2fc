/*
 * Declares message and announcement operations. Beside plain Message lookups and changes, it
 * covers per-account inbox queries through AccountMessage filters, read marking, unread counts,
 * sending, and announcement lookups by account.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.AccountMessageExt;
import com.project.model.protal.bo.MessageExt;
import com.project.model.protal.po.AccountMessage;
import com.project.model.protal.po.Message;
import com.project.util.PageConfig;

import java.util.List;

/**
 * Message 接口
 */
public interface MessageService{

    public ResponseMdl<Message> getById(String id);
    public ResponseMdl<Integer> insert(Message message);
    public ResponseMdl<Integer> update(Message message);
    /**
     * Named deleteMessage rather than delete, with deleteAnnouncement declared separately below.
     */
    public ResponseMdl<Integer> deleteMessage(String id);
    public ResponseMdl<List<Message>> find(Message message);
    public ResponseMdl<List<Message>> find(Message message, PageConfig pageConfig);
    /**
     * Despite the boolean-style name, returns a paged list of MessageExt rather than a flag.
     */
    public ResponseMdl<List<MessageExt>> isExistNewMessage(AccountMessageExt accountMessageExt, PageConfig pageConfig);
    /**
     * Takes an AccountMessage link rather than a message id, and returns the Message itself.
     */
    public ResponseMdl<Message> readMessage(AccountMessage accountMessage);
    public ResponseMdl<List<MessageExt>> findMessageByAccountId(AccountMessage accountMessage, PageConfig pageConfig);
    public ResponseMdl<Integer> unreadCount(AccountMessageExt accountMessageExt);
    /**
     * setRead and setAllRead each take a single id String.
     */
    public ResponseMdl<Integer> setRead(String id);
    public ResponseMdl<Integer> setAllRead(String id);
    /**
     * sendMessage takes and returns MessageExt, so the sent form comes back in the same type.
     */
    public ResponseMdl<MessageExt> sendMessage(MessageExt messageExt);
    public ResponseMdl<List<Message>> pcFindNewAnnouncement(Message message);
    public ResponseMdl<Integer> deleteAnnouncement(String id);
    /**
     * getNewAnnouncement takes no argument, while isExistNewAnnouncement narrows the lookup to one
     * accountId.
     */
    public ResponseMdl<Message> getNewAnnouncement();
    public ResponseMdl<Message> isExistNewAnnouncement(String accountId);
}
