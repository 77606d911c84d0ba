/*
 * Shows a small frame where the user enters a month range; the action button then queries summed
 * item quantities per customer, unloading place and item within that range, writes them to a
 * spreadsheet file and emails that file. saEkrana parses the two text fields into mesecod and
 * mesecdo, and printPressed calls it first so the query parameters match the current input. The
 * file path is built from the same months and the company year, so the export and each attachment
 * name one file.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.registri.SlanjeEmail;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvMonsolAleksic extends IzvjestajFrame {
	
	private static final long serialVersionUID = 6247611319750472914L;
	
	private JLabel  lblNatpis; 
	private JTextField txtMesecOd;
	private JTextField txtMesecDo;
	
	
	/**
	 * Month bounds parsed from the text fields; 0 when a field is empty or not a number.
	 */
	private int mesecod,mesecdo;

	public IzvMonsolAleksic(Application aApp) {
		super(aApp);
		setTitle("Prenos podataka za Molson");
		pack();
	}

	@Override
	protected void initComponents() {
		lblNatpis = SwingUtil.createJLabel(" ", 250, 12, Color.RED, 0);
		
		txtMesecOd = SwingUtil.createSelectAllTextField(40, true, 4);
		txtMesecOd.addFocusListener(new ProveraUnosaListener(this));
		txtMesecOd.setDocument(new NumberDocument(2));
		
		txtMesecDo = SwingUtil.createSelectAllTextField(40, true, 4);
		txtMesecDo.addFocusListener(new ProveraUnosaListener(this));
		txtMesecDo.setDocument(new NumberDocument(2));
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}

	@Override
	protected void layoutComponentsEast(Container aContainer) {
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		JPanel content = createGridPane(0, 1);
		
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Mjesec od:", 60));
		row.add(txtMesecOd);
		row.add(SwingUtil.createJLabel("do:", 60));
		row.add(txtMesecDo);
		content.add(row);
		
		row = createFlowPane();
		row.add(lblNatpis);
		row.add(SwingUtil.createJLabel(" "));
		content.add(row);
		
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsSouth(Container aContainer) {
		JPanel content = createGridPane(1, 1);
		content.add(createButton(new DoAction(this, "Nastavi", "Slanje Email")));
		aContainer.add(content);
	}

	public void printPressed(Component aControl, String aName, String aReport) {
		// Re-reads the fields so the parameters below match what is on screen now.
		saEkrana();
		String query = "";
		ArrayList<Object> params = new ArrayList<Object>();
		CursorTableModel c_promet;
		CursorTableModel c_email;
		// Order matters: these bind to the two placeholders of the BETWEEN clause, start month
		// first.
		params.add(mesecod);
		params.add(mesecdo);

		  // PK rows count negatively, so 10 units issued and 3 under PK sum to 7. BETWEEN is
		  // inclusive, and a start month above the end month, or 0 for both, matches no row. GROUP
		  // BY 1 refers to the first selected column, komt.sifra.
		  query= "SELECT  komt.sifra,komt.OPIS5 mssifra,komt.naziv,' ' ADRESA,mesto.naziv GRAD,' ' JIB,MONTHNAME(dpo) MJESEC,year(dpo) " +
		  "GODINA,' ' BARKOD, "  + 
		  " nomen.SIFRA ARTIKAL,nomen.FAB_BROJ MSARTIKAL,nomen.naziv SKU,SUM(promets.kol*if(promet.vrprom='PK',-1,1))KOL,' ' KOL_HL,coalesce(poslovna.sifra,0) " +
		  "IM_SIFRA,coalesce(poslovna.naziv,' ') istovarnomjesto " + 
		  "  FROM promet " + 
		  " LEFT OUTER JOIN promets ON promets.prometid=promet.id " + 
		  " LEFT OUTER JOIN komt ON promet.komtid=komt.id " + 
		  " LEFT OUTER JOIN poslovna ON promet.poslovnaid=poslovna.id " + 
		  " LEFT OUTER JOIN mesto ON mesto.sifra=komt.mesto "+
		  " LEFT OUTER JOIN nomen ON promets.nomenid=nomen.id "+ 
		  " WHERE  sklaid=1 AND vrprom IN ('IZ','GR','PI','PK') "+ 
		  " AND nomen.grupaid=169 AND MONTH(dpo) between ? and ? " + 
		  "GROUP BY MONTH(dpo),1,poslovna.sifra,nomen.sifra ";
		  
		  c_promet = DataCollector.vratiKursorZa(query, params);
		// The file name carries both months and the company year, so months 3 to 5 give
		// VolumenPrimjer_3_5_ followed by the year and .xls.
		XlsWrite.Write(c_promet, "C:/EXCEL/VolumenPrimjer_"+mesecod+"_"+mesecdo+"_"+Procedure.godina_preduzeca+".xls");
		
		// Recipients are the mail rows with sifrap=1 and komtid=0; this query binds no parameters.
		String query1 = "SELECT MAIL from mail where sifrap=1 and komtid=0 ";
		 c_email = DataCollector.vratiKursorZa(query1, null);
		// the exported file is sent to every configured address
		for (int i = 0; i < c_email.getRowCount(); i++) {
			SlanjeEmail.saljiMail(c_email.getStringAtCol(i, "MAIL"),"Podaci za Primjer Trgovina","Podaci za Primjer Trgovina za mjesece od "+mesecod+" do "+mesecdo,"C:/EXCEL/VolumenPrimjer_"+mesecod+"_"+mesecdo+"_"+Procedure.godina_preduzeca+".xls");
		}


		// Closes the frame once the export and all mails are done.
		this.dispose();
		
	}
	@Override
	public void saEkrana() {
		// strToIntDef falls back to 0 for text that does not parse.
		mesecod = NumberUtil.strToIntDef(txtMesecOd.getText().trim(), 0);
		mesecdo = NumberUtil.strToIntDef(txtMesecDo.getText().trim(), 0);
	}
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Refreshes the month fields and returns true for any input.
		saEkrana();
		return true;
	}

}
