/*
 * Builds a report window that lists bill-of-material rows from the sastav or sastav_nivo table for
 * a range of product codes or a product name, optionally narrowed to one phase, and prints them
 * through a report dialog. Every action first runs unosIspravanDo, which reads the screen into
 * fields with saEkrana, switches between the code and name inputs, and resolves proizvodid, the
 * product ID that later phase lookups depend on. printPressed builds one SQL statement whose
 * placeholders are added in the same order as the params list. A separate "Kontrola sastavnica"
 * action compares exported MSSQL rows with local ones and writes change rows back to MSSQL.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.XlsxWrite;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvSastavnicaPoSkladistu extends IzvjestajFrame {
	JTextField txtSifraod,txtSifrado,txtNomenklatura,txtFaza,txtFazaNatpis;
	JLabel lblNomen,lblSifod,lblSifdo;
	JRadioButton radioSifra,radioNaziv;
	JButton cmd_nastavi;
	private JCheckBox chkNivo;
	int sklaid,sifra_od,sifra_do,faza,fazaid;
	String nomen;
	/**
	 * Database ID of the nomen row whose SIFRA equals sifra_od, or 0 when none is found; set on
	 * every successful validation and used to filter phase lookups.
	 */
	int proizvodid;

	private static final long serialVersionUID = 1L;

	public IzvSastavnicaPoSkladistu(Application app, int proizvod, int faza) {
		super(app);
		setTitle("Normativ repromaterijala sa cijenama/SASTAVNICA");
		// Runs validation before the fields are preset, so the screen still shows the default code
		// mode and all parsed values are 0; since 0 equals 0, the phase is cleared and the product
		// ID is resolved only on the next validation.
		unosIspravanDo(txtSifraod);
		// The range is narrowed to a single product, so sifra_od equals sifra_do and the preset
		// phase survives later validations.
		sifra_od = proizvod;
		sifra_do = proizvod;
		this.faza = faza;
		txtSifraod.setText(""+sifra_od);
		txtSifrado.setText(""+sifra_do);
		txtFaza.setText(""+faza);
		pack();
	}

    /**
     * The code fields accept up to 6 digits, the phase field 3 and the name field 40 characters;
     * the phase browse listener added here is swapped for another binding whenever the phase field
     * itself is validated.
     */
    protected void initComponents() {
    	txtSifraod=SwingUtil.createSelectAllTextField(65, true, 4);
    	txtSifraod.addFocusListener(new ProveraUnosaListener(this));
    	txtSifraod.setDocument(new NumberDocument(6));
    	txtSifrado=SwingUtil.createSelectAllTextField(65, true, 4);
    	txtSifrado.addFocusListener(new ProveraUnosaListener(this));
    	txtSifrado.setDocument(new NumberDocument(6));
    	txtNomenklatura=SwingUtil.createSelectAllTextField(321,true);
    	txtNomenklatura.addFocusListener(new ProveraUnosaListener(this));
    	txtNomenklatura.setDocument(new StringDocument(40));
    	txtFaza=SwingUtil.createSelectAllTextField(35, true, 4);
    	txtFaza.addFocusListener(new ProveraUnosaListener(this));
    	txtFaza.setDocument(new NumberDocument(3));
    	txtFazaNatpis=SwingUtil.createReadOnlyTextField(285);
    	txtFaza.addKeyListener(new BrowseListener(txtFaza,"FAZA","SIFRA","OPIS",application,"proizvodnja.proiz_faza"));
    	radioSifra=SwingUtil.createJRadioButton("Po šifri", true);
    	radioNaziv=SwingUtil.createJRadioButton("Po nazivu", false);
    	radioSifra.addActionListener(this);
    	radioNaziv.addActionListener(this);
        chkNivo = SwingUtil.createJCheckBox(" Sastavnica poluproizvodi ");
    }
    
    @Override
	public void actionPerformed(ActionEvent e) {
		SystemOut.println("aaaaaaa**************");
		// Re-running validation on a radio click is what shows the code inputs or the name input
		// before focus moves to the visible one.
		unosIspravanDo(txtSifraod);
		if(radioSifra.isSelected()) {
			SwingUtil.setFocusTo(txtSifraod, true);
		}
		if(radioNaziv.isSelected()) {
			SwingUtil.setFocusTo(txtNomenklatura, true);
		}
	}
    protected void layoutComponentsEast(Container container) {
	}

    protected void layoutComponentsNorth(Container container) {
    	JPanel content=createGridPane( 3, 1);
    	JPanel content1=createBorderPane();
    	JPanel row;
    	row=createFlowPane();
    	ArrayList<JRadioButton> rBtns=new ArrayList<JRadioButton>();
    	rBtns.add(radioSifra);
    	rBtns.add(radioNaziv);
    	row.add(SwingUtil.createJLabel(" ",60));
        row.add(SwingUtil.createRadioGroupPane(rBtns));
        // The "sastavnica poluproizvodi" checkbox only appears with this add-on; when ticked,
        // queries read sastav_nivo instead of sastav.
        if (Dodatak.piramida()) {
            row.add(chkNivo);
        }
    	content1.add(row,BorderLayout.NORTH);
        row = createFlowPane();
    	lblSifod=SwingUtil.createJLabel("Šifra od:", 60);
    	lblSifdo=SwingUtil.createJLabel(" do: ");
    	row.add(lblSifod);
    	row.add(txtSifraod);
    	row.add(lblSifdo);
    	row.add(txtSifrado);
    	content.add(row);
        row = createFlowPane();
    	lblNomen=SwingUtil.createJLabel("Naziv:", 60);
    	row.add(lblNomen);
    	row.add(txtNomenklatura);
    	content.add(row);
        row = createFlowPane();
    	row.add(SwingUtil.createJLabel("Faza:", 60));
    	row.add(txtFaza);
    	row.add(txtFazaNatpis);
    	content.add(row);
    	content1.add(content,BorderLayout.SOUTH);
    	container.add(content1);
	}

    protected void layoutComponentsSouth(Container container) {
    	boolean opcija_sep=Opcija.ukljuceno(Opcija.SEP);
    	JPanel content = createGridPane(2,1);
    	// The report name passed to the Nastavi action depends on whether the SEP option is on.
    	cmd_nastavi = createButton(new IzvStampaPodatakaAction(this,"Nastavi",opcija_sep ?"IzvSastavnicaBezCijenaSep":"IzvSastavnicaBezCijena"));
    	content.add(cmd_nastavi);
    	container.add(content);
	}

    protected void layoutComponentsWest(Container container) {
	}

	@Override
	public void saEkrana() {
		// In name mode both codes become 0, which disables the BETWEEN filter in printPressed;
		// unparsable text also yields 0.
		sifra_od=radioSifra.isSelected()? NumberUtil.strToIntDef(txtSifraod.getText().trim(),0):0;
		sifra_do=radioSifra.isSelected()? NumberUtil.strToIntDef(txtSifrado.getText().trim(),0):0;
		// Outside name mode nomen stays null, so the LIKE filter and its parameter are left out.
		nomen=radioNaziv.isSelected() ? TextUtil.nullIfEmpty(txtNomenklatura.getText().trim()) : null;
		faza=NumberUtil.strToIntDef(txtFaza.getText().trim(),0);
	}

	public void printPressed(Component control, String name, String report) {
		// The same checks as on focus loss run again here, so a reversed or half-filled code range
		// never reaches the query.
		if(!unosIspravanDo(control)) return;
		if (name.equalsIgnoreCase("Kontrola sastavnica")) {
            // uporedjuje eksportovanu sastavnicu (MSSQL) sa lokalnom i upisuje razlike
            String sql = "SELECT * FROM dbo.ErpExpSastavnica where changetype<>'D' ";
            CursorTableModel c_sastavnica = DataCollector.vratiKursorZa(sql,null,"MSSQL");
            CursorTableModel rs;
            for (int i = 0; i < c_sastavnica.getRowCount(); i++) {
                dodajUslov("SIFRAP", 1);
                dodajUslov("SIFRA", c_sastavnica.getStringAtCol(i, "Proizvod"));
                rs = findCol("nomen", "ID");
                int proizvodid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                dodajUslov("PROIZVODID", proizvodid);
                dodajUslov("SIFRA", 1);
                rs = findCol("faza", "ID");
                int fazaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
                dodajUslov("SIFRAP", 1);
                dodajUslov("PROIZVODID", proizvodid);
                dodajUslov("FAZAID", fazaid);
                dodajUslov("RBR", c_sastavnica.getStringAtCol(i, "RBR"));
                rs = readTab("sastav");
                // A row present in MSSQL but missing locally is reported back with ChangeType D.
                if (rs.isEmpty()) {
                    dodajUslov("Proizvod", c_sastavnica.getStringAtCol(i, "Proizvod"));
                    dodajUslov("RBR", c_sastavnica.getStringAtCol(i, "RBR"));
                    dodajUpis("ChangeType", "D");
                    insertTab("ErpExpSastavnica", true, "MSSQL");
                } else {
                    dodajUslov("ID", rs.getIntAtCol("NOMENID"));
                    CursorTableModel rs1 = findCol("nomen", "SIFRA");
                    int materijal = !rs1.isEmpty() ? rs1.getIntAtCol("SIFRA") : 0;
                    // Quantities are compared exactly; any difference in quantity or material code
                    // writes a U row carrying the local quantity and material.
                    if (rs.getDoubleAtCol("KOL") != c_sastavnica.getDoubleAtCol(i, "Kol")
                            || materijal != c_sastavnica.getIntAtCol(i, "Materijal")) {
                        dodajUslov("Proizvod", c_sastavnica.getStringAtCol(i, "Proizvod"));
                        dodajUslov("RBR", c_sastavnica.getStringAtCol(i, "Rbr"));
                        dodajUpis("Materijal", materijal);
                        dodajUpis("Kol", rs.getDoubleAtCol("KOL"));
                        dodajUpis("ChangeType", "U");
                        insertTab("ErpExpSastavnica", true, "MSSQL");
                    }
                }
            }
            // The exported MSSQL rows are saved to a trace spreadsheet, and the method ends
            // without printing a report.
            XlsxWrite.Write(c_sastavnica, "./trace_sastavnice.xlsx");
            return;
        }
		String orderby="";
		if(radioSifra.isSelected()) orderby=" order by PR.SIFRA";
		String izbor="";
		if(radioNaziv.isSelected()) {
			orderby=" order by PR.NAZIV";
			// The typed name goes into LIKE as entered; no wildcards are added by this code.
			izbor=nomen;
		}
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca",Procedure.naziv_preduzeca);
		dodajUslov("PROIZVODID",proizvodid);
		dodajUslov("SIFRA",faza);
		CursorTableModel rs=findCol("faza","ID");
		boolean result=!rs.isEmpty();
		fazaid=result ? rs.getIntAtCol("ID"):0;
		// Parameter order must match the placeholders: company code, then the range, then the
		// name, then the phase. For example, codes 100 to 200 with phase 0 give [company, 100,
		// 200] and only the BETWEEN clause.
		ArrayList<Object> params=new ArrayList<Object>();
		params.add(Integer.valueOf(Procedure.sifra_preduzeca));
		if(sifra_do!=0) {
			params.add(Integer.valueOf(sifra_od));
			params.add(Integer.valueOf(sifra_do));
		}
		if(nomen!=null) params.add(izbor);
		if(faza!=0) params.add(Integer.valueOf(faza));
		// With the leon add-on the product name is joined with its size and description names,
		// which needs the extra velicina and opisn joins below.
		String sql="SELECT S.*,N.BAR_KOD,N.NAZIV,N.JM,"+(Dodatak.leon()?"CONCAT(PR.NAZIV, ' ', V.NAZIV, ' ', OP.NAZIV)":"(PR.NAZIV)")+"PROIZNAZ,(PR.JM)PROIZJM,"+
                " (F.OPIS)FAZANAZIV,(PR.SIFRA)PROIZVOD,(F.SIFRA)FAZA,(N.SIFRA)SIFRAN "+
				" FROM sastav" + (chkNivo.isSelected() ? "_nivo" : "") + " AS S "+
				" LEFT OUTER JOIN faza AS F ON S.FAZAID = F.ID "+
				" LEFT OUTER JOIN nomen AS N ON S.NOMENID = N.ID "+
				" LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID = PR.ID "+
				(Dodatak.leon()?" LEFT OUTER JOIN velicina as V ON V.SIFRA=PR.VELICINA LEFT OUTER JOIN opisn AS OP ON OP.SIFRA=PR.OPISN ":"")+
				" where S.SIFRAP= ? "+
				((sifra_do!=0)? " and PR.SIFRA BETWEEN ? AND ? " : "")+
				((nomen!=null)? " and PR.NAZIV LIKE ? " : "")+
				((faza!=0)?" and F.SIFRA = ? " : "")+orderby;
		CursorTableModel ctm=DataCollector.vratiKursorZa(sql,params);
		StampaDialog sd=new StampaDialog(application.getMainFrame(),report,"Sastavnica",ctm);
		// The report runs only when the user confirms the print dialog; the dialog title becomes
		// the izv_naslov report parameter.
		if(sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport(report,ctm,paramsMap,application,sd.naStampac,sd.stampacOpciono);
			//ako je piramida, ispisuje izvjestaj u XLSX
			if (Dodatak.piramida()) {
				// Reuses the same params list, which works because this query has the same
				// placeholders in the same order; rows are ordered by product code and then RBR
				// for the spreadsheet.
				sql = "SELECT  S.SIFRAP,(PR.SIFRA)PROIZVOD,(PR.NAZIV)PROIZNAZ,(PR.JM)PROIZJM,(F.SIFRA)VARIJANTA, S.RBR,(N.SIFRA)SIFRAM,N.NAZIV MATERIJAL,N.JM,S.KOL FROM sastav"+(chkNivo.isSelected() ? "_nivo" : "") + " AS S "+
				" LEFT OUTER JOIN faza AS F ON S.FAZAID = F.ID "+
				" LEFT OUTER JOIN nomen AS N ON S.NOMENID = N.ID "+
				" LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID = PR.ID "+
				" where S.SIFRAP= ? "+
				((sifra_do!=0)? " and PR.SIFRA BETWEEN ? AND ? " : "")+
				((nomen!=null)? " and PR.NAZIV LIKE ? " : "")+
				((faza!=0)?" and F.SIFRA = ? " : "") +" order by PR.SIFRA,S.RBR ";
				ctm=DataCollector.vratiKursorZa(sql,params);
				XlsxWrite.Write(ctm, "./sastavnica.xlsx");
			}
		}

	}

	@Override
	public boolean unosIspravanDo(Component control) {
		saEkrana();
		if(radioSifra.isSelected()) {
    		txtNomenklatura.setVisible(false);
    		lblNomen.setVisible(false);
    		txtSifraod.setVisible(true);
    		txtSifrado.setVisible(true);
    		lblSifod.setVisible(true);
    		lblSifdo.setVisible(true);
    	}
    	else {
    		txtSifraod.setVisible(false);
    		txtSifrado.setVisible(false);
    		lblSifod.setVisible(false);
    		lblSifdo.setVisible(false);
    		txtNomenklatura.setVisible(true);
    		lblNomen.setVisible(true);
    	}
		// Validating the phase field only rebinds its browse to the current company and product
		// and skips the range checks below.
		if(control==txtFaza) {
			BrowseListener.razvezi(txtFaza);
			BrowseListener.povezi(txtFaza,"FAZA", "SIFRA",new String[] {"OPIS"}, new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca+" AND PROIZVODID="+proizvodid},application,"registar.artikli");
			return true;
		}
		// A start code with no end code is rejected, so a single product must be given as the same
		// code in both fields.
		if(sifra_od>0 && sifra_do==0) {
			SwingUtil.prikaziNeispravanUnos(this,"Unesite krajnju šifru artikla !");
			SwingUtil.setFocusTo(txtSifrado, true);
			return false;
		}
		if(sifra_od>sifra_do) {
			SwingUtil.prikaziNeispravanUnos(this,"Prva sifra ne moze biti veca od druge !");
			SwingUtil.setFocusTo(txtSifraod, true);
			return false;
		}
		// Product codes are looked up within the company only when the nomenpred option is on.
		if(Opcije.nomenpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		dodajUslov("SIFRA",sifra_od);
		CursorTableModel rs=readTab("nomen");
		boolean result=!rs.isEmpty();
		proizvodid=result ? rs.getIntAtCol("ID"):0;
		SystemOut.println("Proizvodid: "+proizvodid);
		
		// For a range of several products no single phase applies, so the phase is cleared and
		// focus moves to Nastavi.
		if(sifra_od!=sifra_do) {
			faza=0;
			txtFaza.setText("");
			SwingUtil.setFocusTo(cmd_nastavi, true);
			return true;
		}
		// For one product, the phase description is looked up by product ID and phase code and
		// shown, or cleared when not found.
		if(faza!=0) {
			dodajUslov("PROIZVODID",proizvodid);
			dodajUslov("SIFRA",faza);
			rs=findCol("faza","OPIS");
			result=!rs.isEmpty();
			txtFazaNatpis.setText(result ? rs.getStringAtCol("OPIS"):"");
		}
		return true;
	}

}
