/*
 * Builds a report of documentation records kept for articles, joining evidencija_artikala to nomen
 * and filtering by document kind (radio buttons) and optionally by group, subgroup, product flag
 * and an article code range. saEkrana copies the input fields into instance fields and resolves
 * group and subgroup codes to database IDs. unosIspravanDo calls saEkrana, validates according to
 * which control is being checked, and turns barcode entries into article codes. printPressed
 * validates, builds SQL whose placeholders follow the same order as its parameter list, loads the
 * cursor, can write it to an Excel file, and then configureTable sizes the columns.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.XlsWrite;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report frame whose state fields are shared by the input check, the screen reader and the query
 * builder below.
 */
public class DokumentacijaZaArtikle extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 1L;
	private JTextField txtBar_od;
	private JTextField txtBar_do;
	private JTextField txtSifra_od;
	private JTextField txtSifra_do;	
	private JTextField txtArtikal_od;
	private JTextField txtArtikal_do;
	private JTextField txtRadiFokusa;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtPodgrupa;
	private JTextField txtPodgrupaNatpis;
	private JTextField txtOznaka;
	private JRadioButton radioIzbor1;
	private JRadioButton radioIzbor2;
	private JRadioButton radioIzbor3;
	private JRadioButton radioIzbor4;
	private JRadioButton radioIzbor5;
	private JRadioButton radioIzbor6;
	private JRadioButton radioSve;
	/**
	 * Company year, taken from Procedure in the constructor and passed to the article browse
	 * bindings.
	 */
	private int god = 0;
	/**
	 * Never reassigned in this class, so every article browse binding here receives 0.
	 */
	private int sklaid = 0;
	private int sifra_od = 0;
	private int sifra_do = 0;
	private String bar_od = "";
	private String bar_do = "";
	/**
	 * Last start barcode that was looked up; a new lookup runs only when the trimmed text differs
	 * from it, ignoring case.
	 */
	private String bar_od_stari = "";
	private String bar_do_stari = "";
	private String oznaka = "";
	private int grupa = 0;
	/**
	 * Database ID resolved from the group code; 0 leaves the group condition out of the query.
	 */
	private int grupa_id = 0;
	private String podgrupa = "";
	private int podgrupa_id;
	private JButton btnStampa;

	public DokumentacijaZaArtikle(Application aApp) {
		super(aApp);
	
		setTitle("Dokumentacija za artikle po vrsti");	
		
		// Start with an empty model so the table has one before the first query runs.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		
		god = Procedure.godina_preduzeca;
				
		pack();
	}
	
	protected void initComponents() {
		//grupa
		txtGrupa = SwingUtil.createSelectAllTextField(80, true, 4);
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		// The group code is numeric, and saEkrana parses it with a default of 0.
		NumberDocument doc1 = new NumberDocument(3);
		txtGrupa.setDocument(doc1);
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(280);
		// The name shown in txtGrupaNatpis is what unosIspravanDo uses to tell whether a nonzero
		// group code is valid.
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa, txtGrupaNatpis, "GRUPA", "SIFRA", "NAZIV"));
		txtGrupa.addKeyListener(KeyListeners.browseGrupa(txtGrupa, application));		
		
		//podgrupa
		txtPodgrupa = SwingUtil.createSelectAllTextField(80, true, 4);
		// Unlike the group, the subgroup code is kept as text.
		StringDocument doc4 = new StringDocument(6);
		txtPodgrupa.setDocument(doc4);
		txtPodgrupa.addFocusListener(new ProveraUnosaListener(this));
		txtPodgrupaNatpis = SwingUtil.createReadOnlyTextField(280);
		txtPodgrupa.addFocusListener(new NazivPoKljucuListener(txtPodgrupa, txtPodgrupaNatpis, "PODGRUPA", "SIFRA", "NAZIV"));
		txtPodgrupa.addKeyListener(KeyListeners.browsePodgrupa(txtPodgrupa, application));
		
		//Proizvod/Usluga
		txtOznaka = SwingUtil.createSelectAllTextField(20, true);
		StringDocument docOznaka = new StringDocument(1);
		txtOznaka.setDocument(docOznaka);
		txtOznaka.addFocusListener(new ProveraUnosaListener(this));
		
		//Bar-Kod od
		txtBar_od = SwingUtil.createSelectAllTextField(80, true);
		txtBar_od.addFocusListener(new ProveraUnosaListener(this));
		StringDocument doc2 = new StringDocument(20);
		txtBar_od.setDocument(doc2);
		// The browse binding is made with the sklaid and god values current at this point, and
		// unosIspravanDo binds it again later.
		KeyListeners.poveziBrowseArtikal(txtBar_od, application, sklaid, god, potvrda);
		
		//Sifra od
		txtSifra_od = SwingUtil.createReadOnlyTextField(100);
		txtArtikal_od = SwingUtil.createReadOnlyTextField(300);
		
		//Bar-Kod do
		txtBar_do = SwingUtil.createSelectAllTextField(80, true);
		txtBar_do.addFocusListener(new ProveraUnosaListener(this));
		StringDocument doc3 = new StringDocument(20);
		txtBar_do.setDocument(doc3);
		KeyListeners.poveziBrowseArtikal(txtBar_do, application, sklaid, god, potvrda);
		
		//Sifra do
		txtSifra_do = SwingUtil.createReadOnlyTextField(100);
		txtArtikal_do = SwingUtil.createReadOnlyTextField(300);
		
	
	    radioIzbor1 = SwingUtil.createJRadioButton("Sertifikati", false);
	    radioIzbor1.addActionListener(this);	   
	    radioIzbor2 = SwingUtil.createJRadioButton("Analize", false);
	    radioIzbor2.addActionListener(this);	    
	    radioIzbor3 = SwingUtil.createJRadioButton("MSDS ", false);
	    radioIzbor3.addActionListener(this);
	    radioIzbor4 = SwingUtil.createJRadioButton("Ugovori ", false);
	    radioIzbor4.addActionListener(this);
	    radioIzbor6 = SwingUtil.createJRadioButton("Specifikacija", false);
	    radioIzbor6.addActionListener(this);
	    radioIzbor5 = SwingUtil.createJRadioButton("Ostalo", false);
	    radioIzbor5.addActionListener(this);
	    radioSve = SwingUtil.createJRadioButton("Sve", true);
	    radioSve.addActionListener(this);
	    
	    // Zero-width field placed last in the fourth row, with its own input-check listener.
	    txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
	    txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
	}
	
	protected void layoutComponentsEast(Container aContainer) {
		// Button controls
		JPanel panelDugmad = createGridPane(1, 1);
		// The print button passes the report name IzvNomenBezCena to its action.
		btnStampa = createButton(new DoActionMreza(this, "Dokumentacija za artikle", "IzvNomenBezCena"));
		panelDugmad.add(btnStampa);
		
		aContainer.add(panelDugmad);
	}
	
	protected void layoutComponentsWest(Container aContainer) {
		JPanel panelOpcije = createGridPane(1, 1);
		
		ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
		rBtns.add(radioIzbor1);
		rBtns.add(radioIzbor2);
		rBtns.add(radioIzbor3);
		rBtns.add(radioIzbor4);
		// radioIzbor6 is added before radioIzbor5, so Specifikacija is shown ahead of Ostalo.
		rBtns.add(radioIzbor6);
		rBtns.add(radioIzbor5);
		rBtns.add(radioSve);
		
		panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns, 4, 2));
		
		aContainer.add(panelOpcije);
	}
	
	@Override
	protected void configureTable() {
		// Column settings run only after a query has produced columns, which skips the initial
		// empty model.
		if(pom_kartica.getColumnCount() != 0){	
			tblSpisak.setModel(pom_kartica);
			// Row height is scaled by the Procedure.fh factor.
			tblSpisak.setRowHeight((int) (25 * Procedure.fh));
			SwingUtil.setColumn(tblSpisak, "SIFRA", 80, 80, 80);
			SwingUtil.setColumn(tblSpisak, "ARTIKAL", 150, 200, 600);
			SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 130, 200);
			SwingUtil.setColumn(tblSpisak, "VRSTA", 100, 130, 200);
		}	
		super.configureTable();
	}
	
	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		if (!unosIspravanDo(aControl))
			return;
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// With no kind selected, or with Sve, the WHERE clause is a no-op.
		String where = " WHERE 1=1 ";
		// Each option maps to one VRSTA value. The checks run in order, so a later selected option
		// would override an earlier one, and radioSve is checked last.
		if(radioIzbor1.isSelected())
			where = " WHERE VRSTA=1 ";
		if(radioIzbor2.isSelected())
			where = " WHERE VRSTA=2 ";
		if(radioIzbor3.isSelected())
			where = " WHERE VRSTA=3 ";
		if(radioIzbor4.isSelected())
			where = " WHERE VRSTA=4 ";
		if(radioIzbor5.isSelected())
			where = " WHERE VRSTA=5 ";
		if(radioIzbor6.isSelected())
			where = " WHERE VRSTA=6 ";
		if(radioSve.isSelected())
			where = " WHERE 1=1 ";
		// Parameters are added in the same order as the placeholders appended below: group ID,
		// subgroup ID, product flag, then the code range start and end.
		ArrayList<Object> params = new ArrayList<Object>();
		if(grupa_id != 0){
			params.add(grupa_id);
		}
		if(podgrupa_id != 0){
			params.add(podgrupa_id);
		}
		if(oznaka.length() > 0){
			params.add(oznaka);
		}
		// The range condition depends only on sifra_do. For example, sifra_od 0 and sifra_do 150
		// gives BETWEEN 0 AND 150.
		if(sifra_do != 0){
			params.add(sifra_od);
			params.add(sifra_do);			
		}
		// The IF chain labels VRSTA values 1 to 4 and 6, and every other value, 5 included,
		// becomes Ostalo. Because of the LEFT OUTER JOIN, records without a matching article have
		// null N columns, so any active N condition in WHERE drops them.
		String sql = "SELECT N.SIFRA, N.NAZIV AS ARTIKAL, EA.NAZIV,IF(EA.VRSTA=1,'Sertifikati',if(EA.VRSTA=2,'Analize',IF(EA.VRSTA=3,'MSDS',IF(EA.VRSTA=4,'Ugovori',if(EA.VRSTA=6,'Specifikacija','Ostalo'))))) VRSTA FROM evidencija_artikala AS EA " +
					"LEFT OUTER JOIN nomen AS N ON N.ID=EA.NOMENID " + where + (grupa_id != 0 ? " AND N.GRUPAID = ?  "  : "") +
					(podgrupa_id != 0 ? " AND N.PODGRUPAID = ?  " : "" ) + (oznaka.length() > 0 ? " AND N.PROIZVOD= ? " : "") + (sifra_do != 0 ? " AND N.SIFRA between ? and ? " : "") + "ORDER BY N.SIFRA, EA.VRSTA";
		
		// The query result replaces the current model, and configureTable attaches it to the table
		// at the end.
		pom_kartica = DataCollector.vratiKursorZa(sql, params);
		
		// Only the action named Excel writes the file, into the working directory. Both paths then
		// refresh the table.
		if (aName.equalsIgnoreCase("Excel")) {
			XlsWrite.Write(pom_kartica, "./evidencija_artikala.xls", true, 0, " EVIDENCIJA_ARTIKALA_PO_VRSTI ");
		}			
		configureTable();			
	}
	
	@Override
	public void saEkrana() {
		// Group code text is parsed with a default of 0, and the subgroup and barcodes are kept as
		// trimmed strings.
		grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(), 0);
		podgrupa = txtPodgrupa.getText().trim();
		oznaka = txtOznaka.getText().trim();
		bar_do = txtBar_do.getText().trim();
		bar_od = txtBar_od.getText().trim();
		sifra_od = NumberUtil.strToIntDef(txtSifra_od.getText().trim(), 0);
		sifra_do = NumberUtil.strToIntDef(txtSifra_do.getText().trim(), 0);
		
		// When the company option is set, the lookup is also limited to the current company code.
		// The conditions are added before findCol reads the ID from the grupa table, and an empty
		// result gives 0, which turns the group filter off.
		if (Opcije.grupapred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}		
		dodajUslov("SIFRA", grupa);
		CursorTableModel rs = findCol("grupa", "ID");
		grupa_id = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
		
		// Same lookup for the subgroup, using its own company option and the podgrupa table.
		if (Opcije.podgrupapred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", podgrupa);
		rs = findCol("podgrupa", "ID");
		podgrupa_id = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
	}
	
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// A check coming from the group field itself returns before anything is read or validated.
		if (aControl == txtGrupa)
			return true;
		
		// Refreshes every field first, so the checks below see the current text.
		saEkrana();
		// provjera grupe		
		if (grupa != 0 && txtGrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,"Uneli ste pogrešnu šifru grupe!");
			SwingUtil.setFocusTo(txtGrupa, true);
			return false;
		}
		// A check from the subgroup field stops after the group check.
		if (aControl == txtPodgrupa)
			return true;		
		//provjera podgrupe		
		if (podgrupa.trim().length() != 0 && txtPodgrupaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogrešnu šifru podgrupe!");
			SwingUtil.setFocusTo(txtPodgrupa, true);
			return false;
		}
		//Bar-Kod od
		if (aControl == txtBar_od) {			
			KeyListeners.poveziBrowseArtikal(txtBar_od, application, sklaid, god, potvrda);
			return true;
		}
		if (txtBar_od.getText().length() > 0) {
			// Repeating the same barcode skips the database lookup, so the codes shown earlier
			// stay as they are.
			if(!bar_od.equalsIgnoreCase(bar_od_stari)){						
				bar_od_stari = bar_od;
				dodajUslov("ID",Procedure.nadjiNomenId(bar_od));
				CursorTableModel rs=readTab("nomen");
				boolean result = !rs.isEmpty();
				
				sifra_od = (result ? rs.getIntAtCol("SIFRA") : 0);
				txtSifra_od.setText(result ? rs.getStringAtCol("SIFRA") : "");
				txtArtikal_od.setText(result ? rs.getStringAtCol("NAZIV") : "");
				// If no article is found, the entered text is taken as a numeric code. For
				// example, "125" gives sifra_od 125, and text that cannot be parsed gives 0.
				if(rs.isEmpty()){
					sifra_od = NumberUtil.strToIntDef(bar_od, 0);
					txtSifra_od.setText(sifra_od + "");
					txtArtikal_od.setText("");
				}
				
			}			
		}
		else{
			sifra_od = NumberUtil.strToIntDef(bar_od, 0);
			txtSifra_od.setText(sifra_od + "");
		}
		
		//Sifra-Bar-Kod do
		if (aControl == txtBar_do) {
			// A check from the end field copies the start barcode into it when it is empty, so one
			// article can be chosen quickly, then selects the text.
			txtBar_do.setText((txtBar_do.getText().length() > 0 ? bar_do : bar_od));
			txtBar_do.selectAll();
			KeyListeners.poveziBrowseArtikal(txtBar_do, application, sklaid, god, potvrda);
			return true;
		}
		// Resolves the end barcode the same way as the start, with the same change check and
		// numeric fallback.
		if (txtBar_do.getText().length() > 0) {
			if(!bar_do.equalsIgnoreCase(bar_do_stari)){							
				bar_do_stari = bar_do;				
				dodajUslov("ID",Procedure.nadjiNomenId(bar_do));
				CursorTableModel rs=readTab("nomen");	
				boolean result = !rs.isEmpty();														
				if(result){
					sifra_do = (result ? rs.getIntAtCol("SIFRA") : 0);
					txtSifra_do.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtArtikal_do.setText(result ? rs.getStringAtCol("NAZIV") : "");
				} else {
					sifra_do = NumberUtil.strToIntDef(bar_do, 0);
					txtSifra_do.setText(sifra_do + "");
					txtArtikal_do.setText("");
				}
				
			}	
		}
		else{
			sifra_do = NumberUtil.strToIntDef(bar_do, 0);
			txtSifra_do.setText(sifra_do + "");		
		}
		
		// A start code without an end code is rejected, because printPressed adds the range only
		// when sifra_do is nonzero.
		if(sifra_od > 0 && sifra_do == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
			SwingUtil.setFocusTo(txtBar_do, true);
			return false;
		}
		
		// For example, start 200 and end 150 is rejected. Both at 0 passes, and no range is
		// applied.
		if(sifra_od > sifra_do ){
			SwingUtil.prikaziNeispravanUnos(this, "Prva šifra ne može biti veća od druge !");
			SwingUtil.setFocusTo(txtBar_od, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Four rows: group; subgroup and product flag; start of the range; end of the range with the
	 * focus helper field.
	 */
	protected void layoutComponentsCenter(Container container) {
		JPanel content = createGridPane(0, 1);
		// Red 1		
		JPanel red  = createFlowPane();
		red.add(SwingUtil.createJLabel("Grupa:", 100));
		red.add(txtGrupa);
		red.add(txtGrupaNatpis);
		content.add(red);
		// Red 2
		red  = createFlowPane();		
		red.add(SwingUtil.createJLabel("Podgrupa:", 100));
		red.add(txtPodgrupa);
		red.add(txtPodgrupaNatpis);		
		red.add(SwingUtil.createJLabel("Proizvod/Usluga:", 100));		
		red.add(txtOznaka);
		content.add(red);
		// Red 3
		red  = createFlowPane();
		red.add(SwingUtil.createJLabel("Šifra od:", 100));				
		red.add(txtBar_od);
		red.add(txtSifra_od);
		red.add(txtArtikal_od);
		content.add(red);
		// Red 4
		red  = createFlowPane();
		red.add(SwingUtil.createJLabel("Šifra do:", 100));
		red.add(txtBar_do);
		red.add(txtSifra_do);
		red.add(txtArtikal_do);
		red.add(txtRadiFokusa);		
		content.add(red);

		container.add(content);
	}	
	
	/**
	 * The button is named Excel, the same name printPressed checks before writing the spreadsheet.
	 * The wide red label next to it starts out empty.
	 */
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();	
		red.add(createButton(new DoActionMreza(this, "Excel","")));
		red.add(SwingUtil.createJLabel("", 780, 22, Color.red));

		container.add(red);

	}

}
