<%@ include file="../header.jspf" %>
<c:set var="rk" value="${t10_reportParmActionForm.reportkey}"/>
<c:url var="q" value=""><c:param name="reportkey" value="${rk}"/></c:url>
<c:url var="p" value=""><c:param name="p_reportkey" value="${rk}"/></c:url>
<h3>报表 <c:out value="${rk}"/> 的参数</h3>
<p><a href="${ctx}/rpp/parm/addT10_reportParm.do${q}">新增参数</a>
 <a href="${ctx}/rpp/report/modifyT10_report.do${q}">返回报表</a>
 <a href="${ctx}/rpp/report/testT10_report.do${p}">测试报表</a></p>
<form method="post" action="${ctx}/rpp/parm/deleteT10_reportParmDo.do">
<input type="hidden" name="reportkey" value="<c:out value='${rk}'/>"/>
<table class="grid">
<tr><th></th><th>编码</th><th>显示名</th><th>类型</th><th>代码表</th><th>默认值</th><th>必填</th><th>顺序</th><th>操作</th></tr>
<c:forEach var="r" items="${t10_reportParmList}">
<c:url var="k" value=""><c:param name="parmkeys" value="${r.parmkey}~,${r.reportkey}"/></c:url>
<tr><td><input type="checkbox" name="parmkeys" value="<c:out value='${r.parmkey}~,${r.reportkey}'/>"/></td>
<td><c:out value="${r.sysinparmcd}"/></td><td><c:out value="${r.dispname}"/></td><td><c:out value="${r.parmtype_disp}"/></td>
<td><c:out value="${r.targetcde}"/></td><td><c:out value="${r.defaultval}"/></td><td><c:out value="${r.isness_disp}"/></td><td><c:out value="${r.dispseq}"/></td>
<td><a href="${ctx}/rpp/parm/modifyT10_reportParm.do${k}">修改</a> <a href="${ctx}/rpp/parm/getT10_reportParmDisp.do${k}">详情</a></td></tr>
</c:forEach>
</table>
<input type="submit" value="删除所选" onclick="return confirm('删除所选参数?')"/>
</form>
<%@ include file="../footer.jspf" %>
