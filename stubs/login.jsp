<%--
  Stand-in for the sign-in service: takes a user name and puts an Authorization for it into the
  session. It checks nothing else.
--%><%@ page contentType="text/html; charset=UTF-8" import="com.privevel.common.*,com.privevel.common.base.BaseAction" %><%
String username = request.getParameter("username");
if (username != null && !username.trim().isEmpty()) {
    session.setAttribute(BaseAction.AUTHORIZATION, new Authorization(new T00_user(username.trim(), username.trim()), "default"));
    response.sendRedirect(request.getContextPath() + "/rpp/report/getT10_reportList.do");
    return;
}
%><!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>登录</title></head>
<body>
<h2>登录</h2>
<form method="post" action="<%= request.getContextPath() %>/login.jsp">
  用户名 <input type="text" name="username" autofocus/> <input type="submit" value="登录"/>
</form>
</body></html>
