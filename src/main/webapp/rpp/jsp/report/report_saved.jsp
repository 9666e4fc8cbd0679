<%@ include file="../header.jspf" %>
<c:url var="q" value=""><c:param name="reportkey" value="${t10_reportActionForm.reportkey}"/></c:url>
<h3>报表 <c:out value="${t10_reportActionForm.reportkey}"/> 已保存</h3>
<p><a href="${ctx}/rpp/parm/getT10_reportParmList.do${q}">下一步：设置参数</a>
 <a href="${ctx}/rpp/report/modifyT10_report.do${q}">修改报表</a>
 <a href="${ctx}/rpp/report/getT10_reportList.do">返回列表</a></p>
<%@ include file="../footer.jspf" %>
