<%@ include file="../header.jspf" %>
<%@ include file="editor_nav.jspf" %>
<form method="post" action="${ctx}/rpp/editor/editReportDataTpl_page.do">
<input type="hidden" name="p_reportkey" value="<c:out value='${rk}'/>"/>
<input type="hidden" name="actiontype" value="page_edit"/>
<table class="grid"><tr><th>页面参数</th><th>显示名</th><th>类型</th></tr>
<c:forEach var="m" items="${mParamList}">
<tr><td><c:out value="${m.sysinparmcd}"/></td><td><c:out value="${m.dispname}"/></td>
<td><select name="type_<c:out value='${m.sysinparmcd}'/>"><c:forEach var="t" items="${typeMap}"><option value="${t.key}" ${t.key == paramTypes[m.sysinparmcd] ? 'selected' : ''}>${t.value}</option></c:forEach></select></td></tr>
</c:forEach>
<c:forEach var="f" items="${fParamList}"><tr><td>${f}</td><td></td><td>function</td></tr></c:forEach>
</table>
<p>mark：值加引号（多个值为 'a','b'）；nomark：值不加引号，作为参数绑定（多个值逐个绑定）。</p>
<input type="submit" value="保存"/>
</form>
<%@ include file="../footer.jspf" %>
