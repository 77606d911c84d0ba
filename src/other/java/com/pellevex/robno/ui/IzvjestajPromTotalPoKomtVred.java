/*
 * Builds a Swing report window that, for one warehouse, change type and date range, either totals
 * turnover per business partner or works out and posts an allowed write-off. saEkrana reads the
 * inputs and unosIspravanDo checks them field by field. printPressed then runs the branch chosen
 * by the button, fills the shared grid model pom_kartica, sets report and shows column totals in
 * the three red fields. The write-off branches share the database table tmp_otpis, which the load
 * step must create before the refresh, display or posting steps read it. Posting inserts one OT
 * document header into promet and one promets row per grid line, then opens that document.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Report frame whose grid, buttons and totals row come from the IzvjestajMrezaFrame layout hooks
 * overridden below.
 */
public class IzvjestajPromTotalPoKomtVred extends IzvjestajMrezaFrame {

	private static final long serialVersionUID = 6247611319750472914L;
	
	private JTextField txtSifras;
	/**
	 * Each code input is paired with read-only fields that focus listeners fill from the database.
	 * An empty label therefore means the code was not found, and unosIspravanDo relies on that.
	 */
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrasVrsta;
	private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtVrprom;
	private JTextField txtVrpromNatpis;
	private JTextField txtDatumOd;
	private JTextField txtDatumDo;
	CursorTableModel kursorZaListu;
	/**
	 * Filled by saEkrana from the inputs. A code of 0 or a null vrprom or date means nothing
	 * usable was entered.
	 */
	private int godina = 0;
	private int sifras = 0;
	private int sifra = 0;
	/**
	 * Database ID of the selected warehouse, taken from table skla by its code. printPressed uses
	 * it as the first SQL parameter and as the warehouse of the posted document.
	 */
	private int sklaid;
	private String vrprom = "";
	private Date datumOd = null;
	private Date datumDo = null;
	/**
	 * Three red totals fields whose meaning depends on the report: NETO, RABAT and BRUTO for the
	 * partner totals, or IZNOS, NE_PDV and DA_PDV for the write-off.
	 */
	private JTextField txtSaldoIznos;
	private JTextField txtSaldoNeplacenPDV;
	private JTextField txtSaldoPlacenPDV;
	
	
	public IzvjestajPromTotalPoKomtVred(Application aApp) {
		super(aApp);
		setTitle("Totali po komitentima i vrijednosti");
		godina = (int)Procedure.godina_preduzeca;
		// With txtSifras as the control, the check returns true at its first line, so nothing is
		// read or shown here.
		unosIspravanDo(txtSifras);
		// Starts the grid with an empty model so configureTable finds no columns until a report
		// has run.
		pom_kartica = new CursorTableModel();
		tblSpisak.setModel(pom_kartica);
		pack();
	}
	
	protected void initComponents() {
		
		//tabela
        tblSpisak = getTable(800, 375, new DoubleEditor("#########0.##"));
              
		txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
        // Warehouse code is numeric and limited to 3 digits.
        txtSifras.setDocument(new NumberDocument(3));
        
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(260);
        // Fills the warehouse name from SKLA by SIFRA when focus leaves the code field.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
        
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        // A second listener on the same field fills the warehouse type column.
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        
        txtSifrak = SwingUtil.createSelectAllTextField(50, true, 4);
        // Partner code is numeric and limited to 6 digits. It is optional, and 0 means all
        // partners.
        txtSifrak.setDocument(new NumberDocument(6));
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));
        
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(275);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
        
        txtVrprom = SwingUtil.createSelectAllTextField(25, true);
        // Change type is a text code of at most 2 characters, looked up in table VRSTA.
        txtVrprom.setDocument(new StringDocument(2));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(300);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(KeyListeners.browseVrprom(txtVrprom, application));
        
        txtDatumOd = SwingUtil.createSelectAllTextField(80, true);
        txtDatumOd.setDocument(new DateDocument());
        txtDatumOd.addFocusListener(new ProveraUnosaListener(this));
        
        txtDatumDo = SwingUtil.createSelectAllTextField(80, true);
        txtDatumDo.setDocument(new DateDocument());
        txtDatumDo.addFocusListener(new ProveraUnosaListener(this));
        
        txtSaldoIznos = SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);
        txtSaldoNeplacenPDV = SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);
        txtSaldoPlacenPDV = SwingUtil.createReadOnlyTextField(150, 26, 18, 4, Color.red, Color.white);
	}

	protected void layoutComponentsWest(Container aContainer) {
	}
	
	protected void layoutComponentsEast(Container aContainer) {
		// printPressed branches on these button labels, so a label change must be matched there.
		// Two buttons share the report key UcitavanjeDozvoljenogOtpisa and are told apart only by
		// their labels.
		JPanel panelDugmad = createGridPane(0, 1);
		panelDugmad.add(createButton(new DoActionMreza(this, "Total po komitentima i vrijednosti", "IzvTotalKomtVred")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Osvježi stvaran rashod", "UcitavanjeDozvoljenogOtpisa")));
		panelDugmad.add(createButton(new DoActionMreza(this, "Prikaz stvaranog rashoda", "UcitavanjeDozvoljenogOtpisaMagacin")));
		// Warns that loading rebuilds tmp_otpis, discarding quantities edited in the grid.
		panelDugmad.add(SwingUtil.createJLabel("Učitavanje briše izmjenjene količine!", 150, Color.red));
		panelDugmad.add(createButton(new DoActionMreza(this, "Učitaj dozvoljen rahod", "UcitavanjeDozvoljenogOtpisa")));
		aContainer.add(panelDugmad);
	}
	
	@Override
	protected void configureTable() {
		
		// Column setup is skipped while the model has no columns. The three numbers are minimum,
		// preferred and maximum width, and 0, 0, 0 hides a column that stays in the model.
		if (pom_kartica.getColumnCount() != 0) {
			
			tblSpisak.setModel(pom_kartica);
			tblSpisak.setRowHeight((int)(25.0*Procedure.fh));
			
			if (report.equalsIgnoreCase("IzvTotalKomtVred")) {
				SwingUtil.setColumn(tblSpisak, "RBR", 30, 55, 85);
				SwingUtil.setColumn(tblSpisak, "SIFRA", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 450, 650);			
				SwingUtil.setColumn(tblSpisak, "NETO", 100, 150, 250);
				SwingUtil.setColumn(tblSpisak, "RABAT", 100, 150, 250);
				SwingUtil.setColumn(tblSpisak, "BRUTO", 100, 150, 250);
			}
			
			// These three report keys all show tmp_otpis rows, so they share one layout. KOLICINA
			// is kept hidden as the computed baseline for the editable KOLICINA_STVARNA.
			if (report.equalsIgnoreCase("UcitavanjeDozvoljenogOtpisa") || report.equalsIgnoreCase("OsvjezavanjeDozvoljenogOtpisa") || report.equalsIgnoreCase("UcitavanjeDozvoljenogOtpisaMagacin")) {
				SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 30, 55, 85);
				SwingUtil.setColumn(tblSpisak, "SIFRA", "Šif", 30, 55, 85);
				SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 150, 350, 600);
				SwingUtil.setColumn(tblSpisak, "KOL_UL", "Količina ulaza", 80, 150, 200);
				SwingUtil.setColumn(tblSpisak, "DOZVOLJEN_RASHOD", "Doz rash%", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "DOZVOLJEN_RASHOD_KOL", "Doz rash", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "KOLICINA_STVARNA", "Stvarna", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "KOLICINA", "Kol", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PROS_NABAVNA_CIJENA", "Cijena", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "NE_PDV", "Ne PDV", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "DA_PDV", "Da PDV", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV", "Izn PDV", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "PROCENAT", "Porez", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "SKLAID", 0, 0, 0);
			}
			
			// Layout for the posting query, which adds price and article-ID columns that stay
			// hidden.
			if (report.equalsIgnoreCase("knjiženje")) {
				SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "SIFRA", "Šif", 30, 55, 85);
				SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv", 150, 350, 600);
				SwingUtil.setColumn(tblSpisak, "KOL_UL", "Količina ulaza", 80, 150, 200);				
				SwingUtil.setColumn(tblSpisak, "DOZVOLJEN_RASHOD", "Doz rash%", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "DOZVOLJEN_RASHOD_KOL", "Doz rash", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "KOLICINA_STVARNA", "Stvarna", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "KOLICINA", "Kol", 0, 0, 0);				
				SwingUtil.setColumn(tblSpisak, "IZNOS", "Iznos", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "NE_PDV", "Ne PDV", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "DA_PDV", "Da PDV", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "IZNOS_PDV", "Izn PDV", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "PROCENAT", "Porez", 60, 80, 150);
				SwingUtil.setColumn(tblSpisak, "NABCENA", "Nab.cena", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PRODCENA", "Prod.cena", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "NOMENID", 0, 0, 0);
				SwingUtil.setColumn(tblSpisak, "PROS_NAB_CENA", "Cijena", 60, 80, 150);
			}
			
			
		}	
		
		// Called even with an empty model so the base frame can finish its own table setup.
		super.configureTable();
	}
	
	@Override
    public void printPressed(Component aControl, String aName, String aReport) 
    {		
		// Every action first revalidates the whole form, and nothing runs if any field is invalid.
		if (!unosIspravanDo(aControl)) { return; }
		
		int dokumentIZ = 0;
		
		// A fresh map per run, so titles and dates of an earlier report never leak into the next
		// one.
		paramsMap = new HashMap<>();
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		// Looks up the warehouse by company and code again to get its ID, number and name for the
		// printed header.
		CursorTableModel rs = readTab("skla");
		
		boolean result = !rs.isEmpty();
		sklaid = (result ? rs.getIntAtCol("ID") : 0);
		
        paramsMap.put("sifra_skladista", (result ? rs.getIntAtCol("SIFRA") : 0));
        paramsMap.put("naziv_skladista", (result ? rs.getStringAtCol("NAZIV") : ""));
        paramsMap.put("datum_od", Util.formatDate(datumOd));
        paramsMap.put("datum_do", Util.formatDate(datumDo));
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        
        // Remembers the partner code, which the base frame presumably uses when printing.
        komtZaStampu = sifra;
        
		// Parameter order must match the placeholders appended to the SQL. An example with several
		// years enabled and partner 15: [sklaid, godina, vrprom, 15, from, to]. Without years and
		// without partner: [sklaid, vrprom, from, to].
		ArrayList<Object> params = new ArrayList<Object>();		
		params.add(new Integer(sklaid));
		if (Opcije.viseGodina)
			params.add((int)godina);
		params.add(new String(vrprom));
		if (sifra != 0)
			params.add(new Integer(sifra));
		// Dates are non-null here because validation rejected a missing date.
		params.add(new java.sql.Date(datumOd.getTime()));
		params.add(new java.sql.Date(datumDo.getTime()));
		

		if (aReport.equalsIgnoreCase("IzvTotalKomtVred")) {
			
			// One row per partner: BRUTO sums IZNMALD, RABAT sums IZNOSRAB, and NETO is their
			// difference. RBR numbers the rows through the @brojac user variable, ordered by BRUTO
			// descending.
			String sql = new StringBuilder()
					.append("SELECT @brojac:=@brojac+1 as RBR,K.SIFRA, ")
					.append(" K.NAZIV, (SUM(PS.IZNMALD-PS.IZNOSRAB))NETO,(SUM(PS.IZNOSRAB))RABAT,(SUM(PS.IZNMALD))BRUTO ")
                    .append("from promet as P ")
                    .append(" LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ")
                    .append("LEFT OUTER JOIN komt AS K ON P.KOMTID=K.ID ")
                    .append("left outer join mesto as ME  on K.MESTO = ME.SIFRA ")
                    .append(" where P.SKLAID = ? ")
                    .append((Opcije.viseGodina ? " AND GODINA=? " : ""))
                    .append(" and P.VRPROM = ? ")
                    .append((sifra != 0 ? " and K.SIFRA = ? " : ""))
                    .append(" AND P.DPO between ? and ?  ")
                    .append("group by P.KOMTID order by BRUTO desc ")
                    .toString();
			// The first statement resets @brojac to 0 before the select, so numbering restarts at
			// 1 on every run.
			pom_kartica = DataCollector.vratiKursorZa("set @brojac=0 ",sql,params);
			report = aReport;
			
			// Sums the named columns over all grid rows. Each sum is rounded to two decimals for
			// display.
			Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "NETO", "RABAT", "BRUTO" });
			
			txtSaldoIznos.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("NETO"), 2)).trim());
			txtSaldoNeplacenPDV.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("RABAT"), 2)).trim());
			txtSaldoPlacenPDV.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("BRUTO"), 2)).trim());
		}
		
		// Builds tmp_otpis, one row per article, for the selected warehouse, change type, partner
		// and period.
		if (aName.equalsIgnoreCase("Učitaj dozvoljen rahod")) {
			
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", sifra);
			
			rs = readTab("komt");
			
			// The write-off query filters on the partner ID rather than the code, so the ID is
			// looked up here. It is 0 when no partner is found.
			int komtid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
			
			// Dropping first lets the CREATE TABLE AS SELECT below run on every load. In that
			// select, KOL_UL sums quantities on entry-side change types, negated when KOEF is -1,
			// and NABCENA is entry value divided by KOL_UL. Articles with PROIZVOD 'U' or a zero
			// allowed percentage are excluded.
			DataDoCode.izvrsiKod("DROP TABLE IF EXISTS tmp_otpis");

			// Copies the shared list so the partner slot can be replaced without changing params.
			// The slot is index 3 when the year parameter is present and 2 otherwise.
			ArrayList<Object> paramsOtpis = new ArrayList<Object>(params);
			if (sifra != 0) {
				// uslov glasi P.KOMTID = ?, pa se salje ID komitenta, a ne njegova sifra
				paramsOtpis.set(Opcije.viseGodina ? 3 : 2, Integer.valueOf(komtid));
			}
			
			//PRELOSAVANJE PODATAKA U PRIVREMENU TABELU
			DataDoCode.izvrsiKod(new StringBuilder()
					.append("create table tmp_otpis as SELECT CAST(@a := @a + 1 AS SIGNED INTEGER) AS RBR, T.SIFRA,T.NAZIV,ROUND(T.KOL_UL,2) KOL_UL,")
					.append("T.DOZVOLJEN_RASHOD, ")
					.append("ROUND(T.KOL_UL*T.DOZVOLJEN_RASHOD/100,2) DOZVOLJEN_RASHOD_KOL, ")
					.append(" FLOOR(T.KOL_UL*T.DOZVOLJEN_RASHOD/100) KOLICINA_STVARNA,")
					.append(" FLOOR(T.KOL_UL*T.DOZVOLJEN_RASHOD/100) KOLICINA,")
					.append("ROUND(T.NABCENA, 2) PROS_NABAVNA_CIJENA, ")
					.append("ROUND((FLOOR(T.KOL_UL*T.DOZVOLJEN_RASHOD/100)) * T.NABCENA, 2) IZNOS, ")
					.append("ROUND((FLOOR(T.KOL_UL*T.DOZVOLJEN_RASHOD/100)) * T.NABCENA, 2) NE_PDV, ")
					.append("DOZVOLJEN_RASHOD-DOZVOLJEN_RASHOD AS DA_PDV, DOZVOLJEN_RASHOD-DOZVOLJEN_RASHOD IZNOS_PDV, ")
					.append("T.PROCENAT, T.SKLAID FROM (SELECT @a := 0) a, ")
					.append("(SELECT N.SIFRA,N.NAZIV,N.JM, N.DOZVOLJENRASHOD AS DOZVOLJEN_RASHOD,PO.PROCENAT, ")
					.append("SUM(IF (V.STRANA='U', (IF(V.KOEF=-1, PS.KOL*V.KOEF, PS.KOL)), PS.KOL-PS.KOL)) KOL_UL, ")
					.append("SUM(IF (V.STRANA='U', (IF(V.KOEF=-1, PS.IZND*-1, PS.IZND)), PS.IZND-PS.IZND)) VRED_UL, ")
					.append("SUM(IF (V.STRANA='U', (IF(V.KOEF=-1, PS.IZND*-1, PS.IZND)), PS.IZND-PS.IZND))/SUM(IF (V.STRANA='U', (IF(V.KOEF=-1, PS.KOL*V.KOEF, PS.KOL)), PS.KOL-PS.KOL)) NABCENA, S.ID AS SKLAID ")
					.append("FROM promet AS P ")
					.append("LEFT OUTER JOIN promets AS PS ON PS.PROMETID=P.ID ")
					.append("LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID ")
					.append("LEFT OUTER JOIN porez AS PO ON N.POREZID=PO.ID ")
					.append("LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA ")
					.append("LEFT OUTER JOIN skla AS S ON P.SKLAID=S.ID ")										
					.append("WHERE P.SKLAID = ? ")
					.append((Opcije.viseGodina ? "AND P.GODINA= ? " : ""))
					.append("AND P.VRPROM= ? ")
					.append((komtid != 0 ? "AND P.KOMTID= ? " : ""))
					.append("AND P.DPO BETWEEN ? AND ? ")
					.append("AND N.PROIZVOD != 'U' ")
					.append("AND N.DOZVOLJENRASHOD != 0 ")
					.append("GROUP BY N.SIFRA ")					
					.append("ORDER BY S.SIFRA, N.SIFRA, P.DPO, P.ID) T ")
					.append("ORDER BY T.DOZVOLJEN_RASHOD DESC, T.SIFRA")
					.toString(), paramsOtpis);
			
			// The index on SIFRA serves the refresh step, which addresses rows by SIFRA, and the
			// posting join on SIFRA.
			DataDoCode.izvrsiKod("alter table tmp_otpis add index SIFRA (SIFRA)");
			
			String sql = "SELECT * FROM tmp_otpis";
			// Column index 6 is KOLICINA_STVARNA in tmp_otpis's column order. Example row: KOL_UL
			// 250 at 3% gives DOZVOLJEN_RASHOD_KOL 7.50, KOLICINA and KOLICINA_STVARNA 7
			// (floored), and with NABCENA 4 gives IZNOS and NE_PDV 28.00, with DA_PDV and
			// IZNOS_PDV 0.
			pom_kartica = DataCollector.vratiKursorZa(sql, null, new Integer[] { 6 });
			
			report = aReport;
			
			Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "IZNOS", "NE_PDV", "DA_PDV" });
			
			txtSaldoIznos.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("IZNOS"), 2)).trim());
			txtSaldoNeplacenPDV.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("NE_PDV"), 2)).trim());
			txtSaldoPlacenPDV.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("DA_PDV"), 2)).trim());
		}
		
		if (aName.equalsIgnoreCase("Osvježi stvaran rashod")) {
			
			// Runs only when the grid still holds tmp_otpis rows, which have exactly 15 columns.
			// After the partner-totals report it only reloads the table.
			if (!pom_kartica.isEmpty() && pom_kartica.getColumnCount() == 15) {
				
				for (int i=0; i < pom_kartica.getRowCount(); i++) {
					
					dodajUslov("SIFRA", pom_kartica.getIntAtCol(i,"SIFRA"));
					// Edits to KOLICINA_STVARNA in the grid are written back together with the
					// recomputed IZNOS.
					dodajUpis("IZNOS", pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") * pom_kartica.getDoubleAtCol(i, "PROS_NABAVNA_CIJENA"));
					dodajUpis("KOLICINA_STVARNA", pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA"));
					// Only the part of the actual quantity above the computed KOLICINA counts for
					// DA_PDV. Example: actual 12, computed 10 and price 2.5 give IZNOS 30.0 and
					// DA_PDV 5.0, with 17% IZNOS_PDV 0.85. An actual quantity of 10 or less gives
					// 0.
					dodajUpis("DA_PDV", (pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") <= 0 || pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") < pom_kartica.getDoubleAtCol(i, "KOLICINA") ? 0 : pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") - pom_kartica.getDoubleAtCol(i, "KOLICINA")) * pom_kartica.getDoubleAtCol(i, "PROS_NABAVNA_CIJENA"));
					dodajUpis("IZNOS_PDV", ((pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") <= 0 || pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") < pom_kartica.getDoubleAtCol(i, "KOLICINA") ? 0 : pom_kartica.getDoubleAtCol(i, "KOLICINA_STVARNA") - pom_kartica.getDoubleAtCol(i, "KOLICINA")) * pom_kartica.getDoubleAtCol(i, "PROS_NABAVNA_CIJENA") * pom_kartica.getDoubleAtCol(i, "PROCENAT")/100));
					
					// Passes SIFRA as the condition and the new values set above to insertTab on
					// tmp_otpis, one row at a time.
					insertTab("tmp_otpis");
				}
			}
			
			// Reloads the table so the grid and totals show the values just stored.
			String sql = "SELECT * FROM tmp_otpis";
			pom_kartica = DataCollector.vratiKursorZa(sql, null, new Integer[] { 6 });
			
			report = aReport;
			
			Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "IZNOS", "NE_PDV", "DA_PDV" });
			
			txtSaldoIznos.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("IZNOS"), 2)).trim());
			txtSaldoNeplacenPDV.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("NE_PDV"), 2)).trim());
			txtSaldoPlacenPDV.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("DA_PDV"), 2)).trim());
		}

		if (aName.equalsIgnoreCase("Prikaz stvaranog rashoda")) {
			
			// Shows only articles with a non-zero actual quantity and renumbers them from 1
			// through @brojac.
			String sql = "SELECT @brojac:=@brojac+1 AS RBR, SIFRA, NAZIV, KOL_UL, DOZVOLJEN_RASHOD, DOZVOLJEN_RASHOD_KOL, KOLICINA_STVARNA, KOLICINA, PROS_NABAVNA_CIJENA, IZNOS, NE_PDV, DA_PDV, IZNOS_PDV, PROCENAT, SKLAID FROM tmp_otpis WHERE KOLICINA_STVARNA <> 0";			
			
			pom_kartica = DataCollector.vratiKursorZa("SET @brojac=0 ", sql, null);
			
			report = aReport;
			
			Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] { "IZNOS", "NE_PDV", "DA_PDV" });
			
			txtSaldoIznos.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("IZNOS"), 2)).trim());
			txtSaldoNeplacenPDV.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("NE_PDV"), 2)).trim());
			txtSaldoPlacenPDV.setText(NumberUtil.formatNumber(NumberUtil.round((double)saldaKolona.get("DA_PDV"), 2)).trim());
		}
		
		// Matched on the report key, which only the Knjiženje button in the totals row supplies.
		if (aReport.equalsIgnoreCase("knjiženje")) {
			
			// Adds current stock price and price-list prices per article. PROS_NAB_CENA is the
			// remaining stock value divided by the remaining quantity, rounded to 3 places, or 0
			// when no stock remains.
			String sql = new StringBuilder()
					.append("SELECT TMP.RBR, TMP.SIFRA, TMP.NAZIV, TMP.KOL_UL, ")					
					.append("TMP.DOZVOLJEN_RASHOD, TMP.DOZVOLJEN_RASHOD_KOL,")
					.append("TMP.KOLICINA_STVARNA,TMP.KOLICINA, TMP.IZNOS, TMP.NE_PDV, TMP.DA_PDV, TMP.IZNOS_PDV, TMP.PROCENAT, ")
					.append("TMP.PROS_NABAVNA_CIJENA,")
					.append("C.NABCENA,C.PRODCENA, N.ID AS NOMENID, ")
					.append("IF((L.KOLUL - L.KOLIZ > 0), ROUND( (L.VREDNABUL - L.VREDNABIZ) / (L.KOLUL - L.KOLIZ),3), 0.00000) PROS_NAB_CENA ")
					.append(" FROM tmp_otpis AS TMP ")
					.append(" LEFT OUTER JOIN nomen AS N ON N.SIFRA=TMP.SIFRA ")
					
					.append(" LEFT OUTER JOIN lager AS L ON TMP.SKLAID=L.SKLAID AND L.NOMENID = N.ID ")
					.append(" LEFT OUTER JOIN cenovnik AS C ON TMP.SKLAID=C.SKLAID AND C.NOMENID = N.ID ")
					.append("WHERE KOLICINA_STVARNA <>0 ")
	        		.append("GROUP BY TMP.SIFRA ")
					.toString();
			pom_kartica = DataCollector.vratiKursorZa(sql, null);
			report = aReport;

			
			
			// Takes the first free OT document number for this warehouse, so each posting creates
			// a new document.
			dokumentIZ = Procedure.prviSlobodanBroj(sklaid, "OT");
			
			dodajUslov("SKLAID", sklaid);
			dodajUslov("VRPROM", "OT");
			dodajUslov("DOK", dokumentIZ);			
			dodajUpis("DPO", new Date());
			dodajUpis("DPOR", new Date());
			dodajUpis("VALUTA", new Date());
			// The header's partner is a fixed ID, independent of the partner entered in the form.
			dodajUpis("KOMTID", 423);		
			
			// A failed header insert stops the posting before any line is written, and the grid
			// and print setup below are skipped too.
			result = insertTab("promet");
			
			if (!result) {
				return;
			}
			
			// The header is read back by warehouse, type and number to obtain its generated ID for
			// the lines.
			dodajUslov("SKLAID", sklaid);
			dodajUslov("VRPROM", "OT");
			dodajUslov("DOK", dokumentIZ);
			
			rs = findCol("promet", "ID");
			result = !rs.isEmpty();
			if (!result) return;
			
			int prometid = (result ? rs.getIntAtCol("ID") : 0);
			
			// Lines are numbered from 1 in grid order. A failed insert stops the loop, leaving the
			// lines already written.
			for (int i=0; i<pom_kartica.getRowCount(); i++) {
				
	            		dodajUslov("PROMETID", prometid);
	            		dodajUslov("RBR", (i + 1));
	            		dodajUpis("NOMENID", pom_kartica.getIntAtCol(i,"NOMENID"));
	            		dodajUpis("KOL", pom_kartica.getDoubleAtCol(i,"KOLICINA_STVARNA"));
	            		dodajUpis("FAKTCEN", NumberUtil.round((pom_kartica.getDoubleAtCol(i,"PROS_NABAVNA_CIJENA")), 2));
	            		dodajUpis("IZNFAKT", NumberUtil.round((pom_kartica.getDoubleAtCol(i,"KOLICINA_STVARNA")*pom_kartica.getDoubleAtCol(i,"PROS_NABAVNA_CIJENA")), 2));
	    				// RAZCEN is the margin of the selling price over the average purchase
	    				// price, in percent. Example: selling price 5, purchase price 4 and
	    				// quantity 7 give IZNRAZD 7.00, RAZCEN 100*7/28 = 25.00, IZNMALD 35.00 and
	    				// IZND 28.00.
	    				dodajUpis("RAZCEN", NumberUtil.round(100.0*((pom_kartica.getDoubleAtCol(i,"PRODCENA")-pom_kartica.getDoubleAtCol(i,"PROS_NABAVNA_CIJENA"))*pom_kartica.getDoubleAtCol(i,"KOLICINA_STVARNA"))/(pom_kartica.getDoubleAtCol(i,"KOLICINA_STVARNA")*pom_kartica.getDoubleAtCol(i,"PROS_NABAVNA_CIJENA")), 2));
	    				dodajUpis("IZNRAZD", NumberUtil.round(((pom_kartica.getDoubleAtCol(i,"PRODCENA")-pom_kartica.getDoubleAtCol(i,"PROS_NABAVNA_CIJENA"))*pom_kartica.getDoubleAtCol(i,"KOLICINA_STVARNA")), 2));
	    				dodajUpis("MALCEN", pom_kartica.getDoubleAtCol(i,"PRODCENA"));
	    				dodajUpis("IZNMALD", NumberUtil.round((pom_kartica.getDoubleAtCol(i,"PRODCENA")*pom_kartica.getDoubleAtCol(i,"KOLICINA_STVARNA")), 2));
	    				dodajUpis("NABCEN", pom_kartica.getDoubleAtCol(i,"PROS_NABAVNA_CIJENA"));
	    				dodajUpis("IZND", NumberUtil.round((pom_kartica.getDoubleAtCol(i,"KOLICINA_STVARNA")*pom_kartica.getDoubleAtCol(i,"PROS_NABAVNA_CIJENA")), 2));
	    				// Tax is computed on the selling value. Example: 7*5*17/100 gives IZPDV
	    				// 5.95.
	    				dodajUpis("IZPDV", NumberUtil.round((pom_kartica.getDoubleAtCol(i,"KOLICINA_STVARNA")*pom_kartica.getDoubleAtCol(i,"PRODCENA")*pom_kartica.getDoubleAtCol(i,"PROCENAT")/100), 2));
	    				dodajUpis("PDV", pom_kartica.getDoubleAtCol(i,"PROCENAT"));
   
	    				dodajUpis("SIFKOR", Procedure.sifra_korisnika);
	            		
	    				// Logs each article's code and margin to the application's console output.
	    				SystemOut.println("*************************************************");
	    				SystemOut.println("SIFRA "+pom_kartica.getIntAtCol(i,"SIFRA"));
	    				SystemOut.println("RAZCEN "+NumberUtil.round(100.0 * ((pom_kartica.getDoubleAtCol(i,"PRODCENA") - pom_kartica.getDoubleAtCol(i,"PROS_NABAVNA_CIJENA")) * pom_kartica.getDoubleAtCol(i,"KOLICINA_STVARNA")) / (pom_kartica.getDoubleAtCol(i,"KOLICINA_STVARNA") * pom_kartica.getDoubleAtCol(i,"PROS_NABAVNA_CIJENA")), 2));
	    				
	    				result = insertTab("promets");
	    				if (!result) return;
	    			}
			
			JOptionPane.showMessageDialog(this,"Knjiženje je završeno !","Obavještenje",JOptionPane.WARNING_MESSAGE);
			
			// Opens the newly posted OT document for the same warehouse and year.
			PrometIzlaz formIZ = new PrometIzlaz(application, sifras, godina, "OT", dokumentIZ);
			application.showFrame(formIZ);
			
		}
		
		// Re-applies the column layout for whatever report the branch just loaded.
		configureTable();
		
		// The posting produces no printable report, so report preparation is skipped for it.
		if (!report.equalsIgnoreCase("knjiženje")) {
			
			naslov = Procedure.vratiNaslovReporta(report, aName);
				
			paramsMap.put("izv_naslov", naslov);
			PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);
		}
		
		super.printPressed(aControl, aName, aReport);
    }

	/**
	 * Empty or non-numeric codes become 0, and an empty change type becomes null. The date checks
	 * in unosIspravanDo treat a null date as missing.
	 */
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifra = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
		vrprom = TextUtil.nullIfEmpty(txtVrprom.getText().trim());
		datumOd = Util.strToDate(txtDatumOd.getText().trim());
		datumDo = Util.strToDate(txtDatumDo.getText().trim());
	}

	/**
	 * Validates fields in screen order and stops at the control being left. Leaving a field checks
	 * only the fields before it, while printPressed passes a button and so runs every check.
	 */
	public boolean unosIspravanDo(Component aControl) {
		
		// Leaving the warehouse field itself needs no check, because its listeners are still
		// filling its labels.
		if (aControl == txtSifras) return true;	
		
		saEkrana();

		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		
		CursorTableModel rs = readTab("skla");
		
		boolean result = !rs.isEmpty();
		sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
		String oznaka = (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "");
		// The warehouse must exist for this company. One marked OZNAKA 'C' is accepted only for
		// users with authorisation level 4.
		if ((!result) || (result && Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C"))) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		// An empty warehouse label means the name lookup found no match.
		if (txtSifrasNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}
		
		// On leaving the partner field, the period defaults to the whole company year, such as
		// 01.01. to 31.12. of that year, overwriting any dates already typed.
		if (aControl == txtSifrak) {			
			txtDatumOd.setText("01.01."+Procedure.godina_preduzeca);
			txtDatumDo.setText("31.12."+Procedure.godina_preduzeca);
			return true;
		}			
		
		// A partner code is optional, but when one is given its name must have been found.
		if (sifra != 0 && txtSifrakNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
			SwingUtil.setFocusTo(txtSifrak, true);
			return false;
		}		
		
		if (aControl == txtVrprom) return true;
		
		if (vrprom == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
		
		if (vrprom != null && txtVrpromNatpis.getText().length()==0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene !");
			SwingUtil.setFocusTo(txtVrprom, true);
			return false;
		}
				
		if (aControl == txtDatumOd) return true;
				
		if (datumOd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum od je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		if (aControl == txtDatumDo) return true;
		
		if (datumDo == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum do je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatumDo, true);
			return false;
		}
		
		// Equal dates are allowed. Only a start date after the end date is rejected.
		if (datumOd.after(datumDo)) {
			SwingUtil.prikaziNeispravanUnos(this, "Početni datum mora biti manji od krajnjeg datuma.");
			SwingUtil.setFocusTo(txtDatumOd, true);
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void layoutComponentsCenter(Container container) {
		
		// Four rows of inputs: warehouse, partner, change type and period.
		JPanel panelPolja = createGridPane(4, 1);
		
		JPanel red = createFlowPane();
		red.add(SwingUtil.createJLabel("Skladište:", 150));
		red.add(txtSifras);
		red.add(txtSifrasNatpis);
		red.add(txtSifrasVrsta);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Komitent:", 150));
		red.add(txtSifrak);
		red.add(txtSifrakNatpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Vrsta promjene:", 150));
		red.add(txtVrprom);
		red.add(txtVrpromNatpis);
		panelPolja.add(red);
		
		red = createFlowPane();
		red.add(SwingUtil.createJLabel("Datum od:", 150));
		red.add(txtDatumOd);
		red.add(SwingUtil.createJLabel("do :"));
		red.add(txtDatumDo);
		panelPolja.add(red);
		
		container.add(panelPolja);
	}
	
	@Override
	protected void layoutComponentsSaldo(Container container) {
		JPanel red = createFlowPane();
		
		// The print action is given txtSifras, presumably as the control it validates from.
		red.add(createButton(new StampacAction(this, "Štampač", txtSifras)));
		// Supplies the report key knjiženje, which starts the posting branch in printPressed.
		red.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "knjiženje",ImageCache.getIcon("osnova/ikonica_dugme_knjizenje_fik.png"))));
		
		// Label for the three totals fields that printPressed fills after each report.
		red.add(SwingUtil.createJLabel("Ukupno:", 350, 18, Color.red));
		red.add(txtSaldoIznos);
		red.add(txtSaldoNeplacenPDV);
		red.add(txtSaldoPlacenPDV);
		
		container.add(red);
	}
}
