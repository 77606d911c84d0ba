/*
 * Shows, for one article, how much stock each warehouse holds per batch and size, with reserved
 * quantities beside it. saEkrana reads the warehouse code, article code and barcode from the
 * fields and turns them into the ids sklaid and nomenid through the skla and nomen tables.
 * unosIspravanDo runs as focus leaves a field. When focus leaves the zero-width txtRadiFokusa
 * field, it resolves the barcode to an article and calls onShow. onShow builds a parameterised
 * query from those ids, loads the result into pom_kartica and hands it to configureTable for
 * column sizing.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LagerSkraceniButik extends IzvjestajMrezaFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;
	private int godina = 0;
	private int sifras = 0;
	private int sifran = 0;
	private String bar = "";
	private int sklaid = 0;
	private int nomenid = 0;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifran;
	private JTextField txtBar;
	private JTextField txtSifranNatpis;
	private JTextField txtRadiFokusa;
	/**
	 * Compared with the current barcode in unosIspravanDo, so the nomen lookup runs only when the
	 * barcode has changed since the last pass.
	 */
	private String barStari = ""; // OVO CE MI PRIMITI VREDNOST BROJA BARKODA
									// KOJI SAM IMALO PRE NEGO SAM PROMENILO NA
									// NORMALAN BROJ
	CursorTableModel pom_kartica = new CursorTableModel();

	public LagerSkraceniButik(Application aApp) {
		super(aApp);
		setTitle("Rad sa podacima lagera");
		godina = Procedure.godina_preduzeca;
		pom_kartica = new CursorTableModel();
		pack();
	}

	protected void initComponents() {

		tblSpisak = getTable(800, 300);

		txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));

		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(255);

		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));

		txtBar = SwingUtil.createSelectAllTextField(90, true);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.setDocument(new StringDocument(16));
		// The article browse is bound with whatever sklaid holds at this point; unosIspravanDo
		// binds it again with the warehouse id it has just resolved.
		if(!Dodatak.dekor())KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);

		txtSifran = SwingUtil.createReadOnlyTextField(50);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(278);

		txtRadiFokusa = SwingUtil.createTransparentSelectAllTextFieldShadow(0, true, SwingConstants.LEFT, pozadina, 2, pozadina, true);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
	}

	@Override
	protected void configureTable() {

		// Before the first query the model has no columns, so the setColumn calls, which name
		// columns of the query result, are skipped.
		if(pom_kartica.getColumnCount() != 0) {
		tblSpisak.setModel(pom_kartica);

		// Row height scales with Procedure.fh, e.g. 1.2 gives (int)(25.0 * 1.2) = 30 pixels.
		int rh = (int) (25.0 * Procedure.fh);
		tblSpisak.setRowHeight(rh);

		SwingUtil.setColumn(tblSpisak, "SKLADISTE", 100, 150, 250);
		SwingUtil.setColumn(tblSpisak, "SIFRA_ARTIKLA", 80, 100, 130);
		SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 100, 150, 250);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 100, 150, 450);
		SwingUtil.setColumn(tblSpisak, "VELICINA", 80, 100, 130);
		SwingUtil.setColumn(tblSpisak, "LAGER", 80, 100, 130);
		SwingUtil.setColumn(tblSpisak, "REZERVACIJA", 80, 100, 130);
		}
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		// An empty barcode field becomes "0", so bar is never empty after this line.
		bar = txtBar.getText().trim().length() > 0 ? txtBar.getText().trim() : "0";

		this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifras);
		// The two dodajUslov conditions just added (company and warehouse code) filter this skla
		// read.
		CursorTableModel rs =readTab("skla","mysql");
		// An unknown or blank warehouse code leaves sklaid at 0, which onShow reads as "all
		// warehouses".
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

		// The warehouse lookup always filters by company, but the article lookup does so only
		// when Opcije.nomenpred is set.
		if(Opcije.nomenpred)this.dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
		this.dodajUslov("SIFRA", sifran);
		rs =readTab("nomen","mysql");
		nomenid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
	}

	protected void layoutComponentsEast(Container container) {
	}

	protected void layoutComponentsWest(Container container) {
	}

	protected void layoutComponentsCenter(Container aContainer) {
		JPanel content = createGridPane(0, 1);

		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("Skladište:", 55));
		row.add(txtSifras);
		row.add(txtSifrasNatpis);
		content.add(row);

		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Nomen:", 55));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtRadiFokusa);
		content.add(row);

		aContainer.add(content);
	}

	protected void layoutComponentsSaldo(Container aContainer) {
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {

		// Leaving the warehouse field is always accepted here; its name is filled by the
		// NazivPoKljucuListener attached in initComponents.
		if (aControl == txtSifras) return true;

		saEkrana();

		// Rejects a warehouse id that resolved while no name is shown, and sends focus back to the
		// warehouse field.
		if (sklaid != 0 && txtSifrasNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		} else if (aControl == txtBar) {

			// Binds the browse again so it searches within the warehouse id resolved by saEkrana
			// above.
			KeyListeners.poveziBrowseArtikal(txtBar, application, sklaid, godina, potvrda);
			return true;
		} else if (aControl == txtRadiFokusa) {

			// POCETAK POSTAVLJANJA (SIFRAN)SIFRE NOMENA POMOCU BARKODA **/
			if (txtBar.getText().length() > 0) {

				/*
				 * U OVOM DELU KODA CE SE NACI ONDA KADA NJEGOV STARI BROJ
				 * BARKODA NIJE ISTI SA BROJEM BARKODA KOJI CE SE UNETI U
				 * TEXTFIELD
				 */
				if (!bar.equalsIgnoreCase(barStari)) {
					barStari = bar; // UPISUJEM SADA U VARIJABLU barStari
									// VREDNOST VARIJABLE BAR, KOJA CE NA
									// OVAJ NACIN DRZATI VREDNOST JEDINSTVENOG
									// BARKODA

					this.dodajUslov("ID", Procedure.nadjiNomenId(bar));
					// Reads the article by the id that Procedure.nadjiNomenId returned for the
					// barcode.
					CursorTableModel rs = this.readTab("nomen");
					boolean result = !rs.isEmpty();
					sifran = result ? rs.getIntAtCol("SIFRA") : 0;
					txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
					txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
					// Fallback for a barcode with no article: the barcode itself is parsed as the
					// article code, e.g. "1234" gives 1234 and "AB12" gives 0, and the name is
					// cleared.
					if (rs.isEmpty()) {
						sifran = NumberUtil.strToIntDef(bar, 0);
						txtSifran.setText(sifran + "");
						txtSifranNatpis.setText("");
					}
				}
				// Reruns the query even when the barcode is unchanged and the lookup was skipped.
				onShow();
			} else {
				// The field is empty here, so saEkrana has set bar to "0"; sifran becomes 0 and
				// txtSifran shows "0".
				barStari = bar;
				sifran = NumberUtil.strToIntDef(bar, 0);
				txtSifran.setText(sifran + "");
				txtSifranNatpis.setText("");
			}
		}
		return true;
	}

	@Override
	public void printPressed(Component aControl, String aName, String aReport) {
		// Printing only runs the validation for the given control; nothing else follows.
		if (!unosIspravanDo(aControl)) {
			return;
		}
	}

	@Override
	public void onShow() {
		saEkrana();

		// Placeholder order is: subquery article, optional subquery warehouse, outer article,
		// optional outer warehouse. Example: nomenid 57 and sklaid 3 give [57, 3, 57, 3]; with
		// sklaid 0 the two warehouse clauses are left out of the SQL and the list is [57, 57].
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(nomenid);
		if(sklaid!=0) params.add(sklaid);
		params.add(nomenid);
		if(sklaid!=0) params.add(sklaid);

		// The inner query groups movements by warehouse, batch (SERIJA) and article. LAGER adds
		// KOL*KOEF for STRANA 'U' and subtracts it otherwise. VELICINA is the batch with FAB_BROJ
		// and the colour code removed, e.g. batch "AB123RED42", FAB_BROJ "AB123" and colour "RED"
		// give "42". The colour is matched on the first three characters left after FAB_BROJ is
		// removed. REZERVACIJA sums RZ documents for the same batch and warehouse, with 0 when
		// there are none. The price join also matches the year only when Opcije.viseGodina is set,
		// and HAVING drops rows with zero stock.
		String sql = new StringBuilder("select T.SKLADISTE,T.SIFRA_ARTIKLA,T.FAB_BROJ,T.NAZIV,T.VELICINA,T.")
				.append(Nazivi.CIJENA(false)).append(", T.LAGER, T.REZERVACIJA from  ")
				.append("(SELECT S.NAZIV AS SKLADISTE,PS.SERIJA,N.FAB_BROJ,BO.NAZIV BOJA,REPLACE(replace(PS.SERIJA,N.FAB_BROJ,''),BO.SIFRA,'')VELICINA, N.SIFRA SIFRA_ARTIKLA , N.NAZIV, ")
				.append("SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER,C.PRODCENA AS CENA, COALESCE((SELECT SUM(PS2.KOL) FROM predrac AS P2 ")
				.append("LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID ")
				.append("WHERE P2.VRPROM = 'RZ' AND PS2.NOMENID = ? ")
				.append(sklaid!=0 ? " AND P2.SKLAID=? " : "")
				.append("  AND PS2.SERIJA = PS.SERIJA  AND P.SKLAID=P2.SKLAID ")
				.append("GROUP BY PS2.SERIJA,PS2.NOMENID), 0) AS REZERVACIJA FROM promet AS P ")
				.append("LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID ")
				.append("LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID  ")
				.append("LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA ")
				.append(" LEFT OUTER JOIN cenovnik AS C ON P.SKLAID = C.SKLAID ")
				.append(Opcije.viseGodina ? " AND P.GODINA=C.GODINA " : "")
				.append(" AND PS.NOMENID = C.NOMENID ")
				.append("LEFT OUTER JOIN boja BO ON LEFT(replace(PS.SERIJA,N.FAB_BROJ,''),3)=BO.SIFRA  ")
				.append("LEFT OUTER JOIN skla AS S ON S.ID=P.SKLAID ")
				.append("WHERE (V.STRANA = 'U' OR V.STRANA = 'I')  AND  PS.NOMENID= ?")
				.append(sklaid!=0 ? " AND P.SKLAID=? " : "")
				.append(" GROUP BY P.SKLAID,PS.SERIJA,PS.NOMENID )")
				.append(" AS T HAVING LAGER<>0 ").toString();

		// The list is bound positionally to the ? marks, so its order must track the optional
		// clauses above.
		pom_kartica = DataCollector.vratiKursorZa(sql,params,"mysql");

		tblSpisak.setModel(pom_kartica);
		// Focus returns to the warehouse field for the next search.
		SwingUtil.setFocusTo(txtSifras, true);
		configureTable();
	}

}
