<%@ include file="../header.jspf" %>
<%@ include file="editor_nav.jspf" %>
<form method="post" action="${ctx}/rpp/editor/editReportDataTpl_des.do">
<input type="hidden" name="p_reportkey" value="<c:out value='${rk}'/>"/>
<input type="hidden" name="actiontype" value="des_edit"/>
说明<br/><textarea name="report_des" rows="4" cols="80"><c:out value="${t10_reportEditorActionForm.report_des}"/></textarea><br/>
<input type="submit" value="保存"/>
</form>
<%@ include file="../footer.jspf" %>
