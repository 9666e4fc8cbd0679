<%@ include file="header.jspf" %>
<h3>操作未完成</h3>
<p><a href="javascript:history.back()">返回</a></p>
<%@ include file="footer.jspf" %>
