/*
 * Part of the stub server (stubs/, not the app): the portal's services that the app calls
 * (AccountService, VersionLogService, MessageService, CompanyService), each method with the
 * signature of the api interface it answers for, working on the StubStore. StubServer puts each
 * behind a Proxy of its interface; a method not written here is refused.
 */
package com.project.stub;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.AccountExt;
import com.project.model.protal.bo.AccountMessageExt;
import com.project.model.protal.bo.CompanyExt;
import com.project.model.protal.bo.MessageExt;
import com.project.model.protal.po.AccountMessage;
import com.project.model.protal.po.Message;
import com.project.model.protal.po.VersionLog;
import com.project.util.PageConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static com.project.stub.StubStore.fail;
import static com.project.stub.StubStore.match;
import static com.project.stub.StubStore.ok;
import static com.project.stub.StubStore.page;

class PortalServices {

	static class Account extends StubServer.Part {
		Account(StubServer server) {
			super(server);
		}

		/** Sign-in stand-in: the account name (or its number, the accountId) and password of the data. */
		public ResponseMdl<AccountExt> doLogin(String accountName, String password) {
			AccountExt a = named(accountName);
			if (a == null) {
				a = st().account(accountName);
			}
			if (a == null || !password.equals(st().passwords.get(a.getAccountId()))) {
				return fail(StubStore.LOGIN_FAILED);
			}
			AccountExt out = st().copy(a, AccountExt.class);
			out.setCompany(company(a.getCompanyId()));
			return ok(out);
		}

		/** The company's accounts, each with its company's name. */
		public ResponseMdl<List<AccountExt>> find(AccountExt q) {
			List<AccountExt> out = new ArrayList<AccountExt>();
			for (AccountExt a : st().accounts) {
				if (match(q.getCompanyId(), a.getCompanyId())) {
					AccountExt copy = st().copy(a, AccountExt.class);
					CompanyExt company = st().companies.get(a.getCompanyId());
					copy.setCompanyName(company == null ? null : company.getCompanyName());
					out.add(copy);
				}
			}
			return ok(out);
		}

		/** A new account of the company; a user name in use is refused. It has no password yet. */
		public ResponseMdl<Integer> insert(com.project.model.protal.po.Account in) {
			if (in.getAccountName() == null || in.getAccountName().length() == 0) {
				return fail(StubStore.BAD_PARAM);
			}
			if (named(in.getAccountName()) != null) {
				return fail(StubStore.NAME_USED);
			}
			AccountExt a = new AccountExt();
			a.setAccountId(StubStore.newId());
			a.setAccountName(in.getAccountName());
			a.setFullName(in.getFullName());
			a.setCompanyId(in.getCompanyId());
			st().accounts.add(a);
			return ok(1);
		}

		/** The full name and user name sent; a user name that another account has is refused. */
		public ResponseMdl<Integer> update(com.project.model.protal.po.Account in) {
			AccountExt a = in.getAccountId() == null ? null : st().account(in.getAccountId());
			if (a == null) {
				return fail(StubStore.NOT_FOUND);
			}
			AccountExt other = named(in.getAccountName());
			if (other != null && other != a) {
				return fail(StubStore.NAME_USED);
			}
			if (in.getAccountName() != null) {
				a.setAccountName(in.getAccountName());
			}
			if (in.getFullName() != null) {
				a.setFullName(in.getFullName());
			}
			return ok(1);
		}

		public ResponseMdl<Integer> delete(String accountId) {
			AccountExt a = st().account(accountId);
			if (a == null) {
				return fail(StubStore.NOT_FOUND);
			}
			st().accounts.remove(a);
			st().passwords.remove(accountId);
			return ok(1);
		}

		private AccountExt named(String accountName) {
			for (AccountExt a : st().accounts) {
				if (a.getAccountName().equals(accountName)) {
					return a;
				}
			}
			return null;
		}

		/** The payment check: unpaid for every account that no test marked paid. */
		public ResponseMdl<String> getUserEnabled(String id) {
			if (st().account(id) == null) {
				return fail(StubStore.NOT_FOUND);
			}
			if (!st().isPaid(id)) {
				return fail(StubStore.UNPAID);
			}
			return ok("1");
		}

		public ResponseMdl<String> getSysTime() {
			return ok(new SimpleDateFormat(StubStore.DATE_FORMAT).format(new Date()));
		}
	}

	static class VersionLogs extends StubServer.Part {
		VersionLogs(StubServer server) {
			super(server);
		}

		public ResponseMdl<String> getNewVersion(Integer type) {
			StubStore.Version v = version(type);
			return v == null ? StubStore.<String>fail(StubStore.NO_DATA) : ok(v.version);
		}

		public ResponseMdl<VersionLog> find(Integer type) {
			StubStore.Version v = version(type);
			if (v == null) {
				return fail(StubStore.NO_DATA);
			}
			VersionLog log = new VersionLog();
			log.setLogContent(v.logContent);
			return ok(log);
		}

		private StubStore.Version version(Integer type) {
			for (StubStore.Version v : st().versions) {
				if (v.type.equals(type)) {
					return v;
				}
			}
			return null;
		}
	}

	static class Messages extends StubServer.Part {
		Messages(StubServer server) {
			super(server);
		}

		public ResponseMdl<Message> getNewAnnouncement() {
			Message newest = newestAnnouncement();
			return newest == null ? StubStore.<Message>fail(StubStore.NO_DATA) : ok(newest);
		}

		/** The newest announcement when it is not the one the app names; else none. */
		public ResponseMdl<Message> isExistNewAnnouncement(String messageId) {
			Message newest = newestAnnouncement();
			if (newest == null || newest.getMessageId().equals(messageId)) {
				return ok(null);
			}
			return ok(newest);
		}

		/**
		 * The account's messages newer than the one messageId names, or, when it names none, its
		 * unread messages.
		 */
		public ResponseMdl<List<MessageExt>> isExistNewMessage(AccountMessageExt query, PageConfig pageConfig) {
			Message seen = message(query.getMessageId());
			List<MessageExt> out = new ArrayList<MessageExt>();
			for (MessageExt m : ofAccount(query.getAccountId())) {
				boolean isNew = seen == null ? m.getMessageState() == null || m.getMessageState() != 1
						: m.getCreateDate().after(seen.getCreateDate());
				if (isNew) {
					out.add(m);
				}
			}
			return page(out, pageConfig);
		}

		public ResponseMdl<List<MessageExt>> findMessageByAccountId(AccountMessage query, PageConfig pageConfig) {
			return page(ofAccount(query.getAccountId()), pageConfig);
		}

		public ResponseMdl<Integer> setRead(String id) {
			AccountMessage am = accountMessage(id);
			if (am == null) {
				return fail(StubStore.NOT_FOUND);
			}
			am.setMessageState(1);
			return ok(1);
		}

		public ResponseMdl<Integer> deleteMessage(String id) {
			AccountMessage am = accountMessage(id);
			if (am == null) {
				return fail(StubStore.NOT_FOUND);
			}
			st().accountMessages.remove(am);
			return ok(1);
		}

		private Message newestAnnouncement() {
			Message newest = null;
			for (Message m : st().messages) {
				if (m.getMessageType() != null && m.getMessageType() == 1
						&& (newest == null || m.getCreateDate().after(newest.getCreateDate()))) {
					newest = m;
				}
			}
			return newest;
		}

		private Message message(String messageId) {
			for (Message m : st().messages) {
				if (m.getMessageId().equals(messageId)) {
					return m;
				}
			}
			return null;
		}

		private AccountMessage accountMessage(String accountMessageId) {
			for (AccountMessage am : st().accountMessages) {
				if (am.getAccountMessageId().equals(accountMessageId)) {
					return am;
				}
			}
			return null;
		}

		/** The account's messages, newest first. */
		private List<MessageExt> ofAccount(String accountId) {
			List<MessageExt> out = new ArrayList<MessageExt>();
			for (AccountMessage am : st().accountMessages) {
				Message m = message(am.getMessageId());
				if (am.getAccountId().equals(accountId) && m != null) {
					MessageExt ext = st().copy(m, MessageExt.class);
					ext.setAccountMessageId(am.getAccountMessageId());
					ext.setMessageState(am.getMessageState());
					out.add(ext);
				}
			}
			Collections.sort(out, new Comparator<MessageExt>() {
				@Override
				public int compare(MessageExt a, MessageExt b) {
					return b.getCreateDate().compareTo(a.getCreateDate());
				}
			});
			return out;
		}
	}

	static class Companies extends StubServer.Part {
		Companies(StubServer server) {
			super(server);
		}

		public ResponseMdl<CompanyExt> getById(String id) {
			CompanyExt c = company(id);
			return c == null ? StubStore.<CompanyExt>fail(StubStore.NOT_FOUND) : ok(c);
		}
	}
}
